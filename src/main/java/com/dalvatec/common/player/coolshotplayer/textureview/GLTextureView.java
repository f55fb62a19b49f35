package com.dalvatec.common.player.coolshotplayer.textureview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL on its own thread, as GLSurfaceView does: once the
 * texture is available and a renderer is set, the thread sets up EGL on it with the given config
 * chooser and context factory, tells the renderer of the surface and its size, and draws frames
 * continuously or only after a change, as the render mode says.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    protected Renderer mRenderer;
    private GLSurfaceView.EGLContextFactory contextFactory;
    private GLSurfaceView.EGLConfigChooser configChooser;
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private GLThread glThread;

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextFactory(GLSurfaceView.EGLContextFactory factory) {
        contextFactory = factory;
    }

    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
        configChooser = chooser;
    }

    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
        if (glThread == null && isAvailable()) {
            startThread(getSurfaceTexture(), getWidth(), getHeight());
        }
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        GLThread thread = glThread;
        if (thread != null) {
            thread.wake(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mRenderer != null && glThread == null) {
            startThread(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.setSize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glThread != null) {
            glThread.finish();
            glThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void startThread(SurfaceTexture surface, int width, int height) {
        glThread = new GLThread(surface, mRenderer,
                configChooser != null ? configChooser : new GLES20ConfigChooser(8, 8, 8, 8, 0, 0),
                contextFactory != null ? contextFactory : new GLES20ContextFactory());
        glThread.setSize(width, height);
        glThread.start();
    }

    private class GLThread extends Thread {
        private final SurfaceTexture surface;
        private final Renderer renderer;
        private final GLSurfaceView.EGLConfigChooser chooser;
        private final GLSurfaceView.EGLContextFactory factory;
        private int width;
        private int height;
        private boolean sizeChanged;
        private boolean dirty = true;
        private boolean exit;

        GLThread(SurfaceTexture surface, Renderer renderer, GLSurfaceView.EGLConfigChooser chooser,
                 GLSurfaceView.EGLContextFactory factory) {
            super("GLTextureView");
            this.surface = surface;
            this.renderer = renderer;
            this.chooser = chooser;
            this.factory = factory;
        }

        synchronized void setSize(int w, int h) {
            width = w;
            height = h;
            sizeChanged = true;
            notifyAll();
        }

        synchronized void wake(boolean finish) {
            exit |= finish;
            dirty = true;
            notifyAll();
        }

        void finish() {
            wake(true);
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            EGLConfig config = chooser.chooseConfig(egl, display);
            EGLContext context = factory.createContext(egl, display, config);
            EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, surface, null);
            egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
            GL10 gl = (GL10) context.getGL();
            renderer.onSurfaceCreated(gl, config);
            try {
                while (true) {
                    boolean changed;
                    int w;
                    int h;
                    synchronized (this) {
                        while (!exit && !sizeChanged && !dirty && renderMode != RENDERMODE_CONTINUOUSLY) {
                            wait();
                        }
                        if (exit) {
                            break;
                        }
                        changed = sizeChanged;
                        sizeChanged = false;
                        dirty = false;
                        w = width;
                        h = height;
                    }
                    if (changed) {
                        renderer.onSurfaceChanged(gl, w, h);
                    }
                    if (renderer.onDrawFrame(gl)) {
                        egl.eglSwapBuffers(display, eglSurface);
                    }
                }
            } catch (InterruptedException e) {
                // leaves the loop; the surface is released below
            } finally {
                renderer.onSurfaceDestroyed();
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, eglSurface);
                factory.destroyContext(egl, display, context);
                egl.eglTerminate(display);
            }
        }
    }
}
