package com.zaltatro.shortvideo.media.common;

import android.opengl.GLES11Ext;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * Shader programs and the camera's external texture for the GL filters; the GL work is done by
 * gles.OpenGlUtils.
 */
public class OpenGLUtils {

    /** Compiled and linked program of the two shader sources, 0 on failure. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        return OpenGlUtils.createProgram(vertexSource, fragmentSource);
    }

    /** A new GL_TEXTURE_EXTERNAL_OES texture for a SurfaceTexture. */
    public static int getExternalOESTextureID() {
        return OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }
}
