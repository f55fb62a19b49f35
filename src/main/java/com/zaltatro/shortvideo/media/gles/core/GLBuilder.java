package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * The pieces an EGL helper is built from: how it picks a config, makes a context and makes a
 * window surface, with the plain implementations the GL managers use.
 */
public class GLBuilder {

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGLDisplay display, EGLSurface surface);
    }

    /** RGBA8888 (with a 16 bit depth buffer when asked), for the given GLES version (2 or 3). */
    public static class SimpleEGLConfigChooser implements EGLConfigChooser {
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;
        private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;
        private final boolean mWithDepthBuffer;
        private final int mContextClientVersion;

        public SimpleEGLConfigChooser(boolean withDepthBuffer, int contextClientVersion) {
            mWithDepthBuffer = withDepthBuffer;
            mContextClientVersion = contextClientVersion;
        }

        @Override
        public EGLConfig chooseConfig(EGLDisplay display) {
            int[] attribs = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, mWithDepthBuffer ? 16 : 0,
                    EGL14.EGL_RENDERABLE_TYPE, mContextClientVersion >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
                throw new IllegalArgumentException("no EGL config matches");
            }
            return configs[0];
        }
    }

    public static class DefaultContextFactory implements EGLContextFactory {
        private final int mContextClientVersion;

        public DefaultContextFactory(int contextClientVersion) {
            mContextClientVersion = contextClientVersion;
        }

        @Override
        public EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext) {
            int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, mContextClientVersion, EGL14.EGL_NONE};
            return EGL14.eglCreateContext(display, config, shareContext, attribs, 0);
        }

        @Override
        public void destroyContext(EGLDisplay display, EGLContext context) {
            EGL14.eglDestroyContext(display, context);
        }
    }

    public static class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
        @Override
        public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
            return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[]{EGL14.EGL_NONE}, 0);
        }

        @Override
        public void destroySurface(EGLDisplay display, EGLSurface surface) {
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
