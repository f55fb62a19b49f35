package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/**
 * An EGL context as the GL managers pass it on (to share textures with); EGL_NO_CONTEXT_WRAPPER
 * stands for "none yet".
 */
public class EglContextWrapper {
    public static final EglContextWrapper EGL_NO_CONTEXT_WRAPPER = new EglContextWrapper(EGL14.EGL_NO_CONTEXT);

    private final EGLContext mEglContext;

    public EglContextWrapper(EGLContext eglContext) {
        mEglContext = eglContext;
    }

    public EGLContext getEglContext() {
        return mEglContext;
    }
}
