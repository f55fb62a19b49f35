package com.dalvatec.common.player.coolshotplayer.textureview;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2.0 config with at least the given depth and stencil sizes and exactly the
 * given colour sizes; if none matches exactly, the first config that has enough depth and stencil.
 */
public class GLES20ConfigChooser implements GLSurfaceView.EGLConfigChooser {

    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int redSize;
    private final int greenSize;
    private final int blueSize;
    private final int alphaSize;
    private final int depthSize;
    private final int stencilSize;

    public GLES20ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        redSize = r;
        greenSize = g;
        blueSize = b;
        alphaSize = a;
        depthSize = depth;
        stencilSize = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 4,
                EGL10.EGL_GREEN_SIZE, 4,
                EGL10.EGL_BLUE_SIZE, 4,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        int[] count = new int[1];
        egl.eglChooseConfig(display, attribs, null, 0, count);
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No OpenGL ES 2.0 config");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, attribs, configs, count[0], count);
        EGLConfig fallback = null;
        for (EGLConfig config : configs) {
            int d = attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            int s = attrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
            if (d < depthSize || s < stencilSize) {
                continue;
            }
            if (fallback == null) {
                fallback = config;
            }
            if (attrib(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
                    && attrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
                    && attrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
                    && attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                return config;
            }
        }
        return fallback != null ? fallback : configs[0];
    }

    private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
