package com.zaltatro.shortvideo.media.process.codec;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.shortvideo.media.EglCore;

/**
 * A GL thread: its own EGL context (recordable, current on a 1x1 offscreen surface) and a queue
 * of tasks run in order. quit() lets the queued tasks finish, then releases the context.
 */
public class GlManager {
    private final HandlerThread mThread;
    private final Handler mHandler;
    private EglCore mEglCore;
    private EGLSurface mOffscreenSurface;

    public GlManager() {
        mThread = new HandlerThread("GlManager");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);
                mOffscreenSurface = mEglCore.createOffscreenSurface(1, 1);
                mEglCore.makeCurrent(mOffscreenSurface);
            }
        });
    }

    /** Only on the GL thread. */
    public EglCore getEglCore() {
        return mEglCore;
    }

    /** Makes the offscreen surface current again (on the GL thread). */
    public void makeOffscreenCurrent() {
        mEglCore.makeCurrent(mOffscreenSurface);
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    public void quit() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEglCore != null) {
                    mEglCore.releaseSurface(mOffscreenSurface);
                    mEglCore.release();
                    mEglCore = null;
                }
            }
        });
        mThread.quitSafely();
    }
}
