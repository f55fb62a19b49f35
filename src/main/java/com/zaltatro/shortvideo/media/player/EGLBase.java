package com.zaltatro.shortvideo.media.player;

import android.opengl.EGL14;
import android.view.Surface;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.WindowSurface;

/**
 * An EGL context of its own with a window surface on a decoder's output Surface, for drawing
 * software-decoded frames into it.
 */
public class EGLBase {
    private final Surface mSurface;
    private EglCore mEglCore;
    private WindowSurface mWindowSurface;
    private int mWidth;
    private int mHeight;

    public EGLBase(Surface surface) {
        mSurface = surface;
    }

    public void eglSetup() {
        mEglCore = new EglCore(null, 0);
        mWindowSurface = new WindowSurface(mEglCore, mSurface, false);
        mWindowSurface.makeCurrent();
        int[] value = new int[1];
        EGL14.eglQuerySurface(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW),
                EGL14.EGL_WIDTH, value, 0);
        mWidth = value[0];
        EGL14.eglQuerySurface(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW),
                EGL14.EGL_HEIGHT, value, 0);
        mHeight = value[0];
    }

    public void makeCurrent() {
        mWindowSurface.makeCurrent();
    }

    public boolean eglSwapBuffers() {
        return mWindowSurface.swapBuffers();
    }

    public int getSurfaceWidth() {
        return mWidth;
    }

    public int getSurfaceHeight() {
        return mHeight;
    }

    public void release() {
        if (mWindowSurface != null) {
            mWindowSurface.release();
            mWindowSurface = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }
}
