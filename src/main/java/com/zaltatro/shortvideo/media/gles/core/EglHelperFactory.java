package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * Makes the EGL14 helper of the GL managers from their builder pieces.
 */
public class EglHelperFactory {

    public static IEglHelper create(GLBuilder.EGLConfigChooser configChooser,
                                    GLBuilder.EGLContextFactory contextFactory,
                                    GLBuilder.EGLWindowSurfaceFactory windowSurfaceFactory) {
        return new EglHelper(configChooser, contextFactory, windowSurfaceFactory);
    }

    private static class EglHelper implements IEglHelper {
        private static final String TAG = "EglHelper";
        private final GLBuilder.EGLConfigChooser mConfigChooser;
        private final GLBuilder.EGLContextFactory mContextFactory;
        private final GLBuilder.EGLWindowSurfaceFactory mWindowSurfaceFactory;
        private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLConfig mConfig;
        private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
        private boolean mWindowSurface;

        EglHelper(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
                  GLBuilder.EGLWindowSurfaceFactory windowSurfaceFactory) {
            mConfigChooser = configChooser;
            mContextFactory = contextFactory;
            mWindowSurfaceFactory = windowSurfaceFactory;
        }

        @Override
        public EglContextWrapper start(EglContextWrapper shareContext) {
            mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (!EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
                throw new RuntimeException("eglInitialize failed");
            }
            mConfig = mConfigChooser.chooseConfig(mDisplay);
            EGLContext share = shareContext == null ? EGL14.EGL_NO_CONTEXT : shareContext.getEglContext();
            mContext = mContextFactory.createContext(mDisplay, mConfig, share);
            if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
                throw new RuntimeException("createContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
            return new EglContextWrapper(mContext);
        }

        @Override
        public boolean createSurface(Object surface) {
            destroySurface();
            mSurface = mWindowSurfaceFactory.createWindowSurface(mDisplay, mConfig, surface);
            mWindowSurface = true;
            if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
                SVLog.e(TAG, "createWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
                return false;
            }
            return makeCurrent();
        }

        @Override
        public boolean createOffscreenSurface(int width, int height) {
            destroySurface();
            int[] attribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
            mSurface = EGL14.eglCreatePbufferSurface(mDisplay, mConfig, attribs, 0);
            mWindowSurface = false;
            if (mSurface == null || mSurface == EGL14.EGL_NO_SURFACE) {
                SVLog.e(TAG, "createPbufferSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
                return false;
            }
            return makeCurrent();
        }

        @Override
        public boolean makeCurrent() {
            return EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext);
        }

        @Override
        public void makeNoSurface() {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, mContext);
        }

        @Override
        public boolean swap() {
            return EGL14.eglSwapBuffers(mDisplay, mSurface);
        }

        @Override
        public void setPresentationTime(long nsecs) {
            EGLExt.eglPresentationTimeANDROID(mDisplay, mSurface, nsecs);
        }

        @Override
        public void destroySurface() {
            if (mSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (mWindowSurface) {
                    mWindowSurfaceFactory.destroySurface(mDisplay, mSurface);
                } else {
                    EGL14.eglDestroySurface(mDisplay, mSurface);
                }
                mSurface = EGL14.EGL_NO_SURFACE;
            }
        }

        @Override
        public void finish() {
            if (mContext != EGL14.EGL_NO_CONTEXT) {
                mContextFactory.destroyContext(mDisplay, mContext);
                mContext = EGL14.EGL_NO_CONTEXT;
            }
            if (mDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglTerminate(mDisplay);
                mDisplay = EGL14.EGL_NO_DISPLAY;
            }
        }
    }
}
