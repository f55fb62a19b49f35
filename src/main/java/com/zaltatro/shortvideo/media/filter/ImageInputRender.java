package com.zaltatro.shortvideo.media.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

/**
 * Draws a 2D texture over the whole window surface (the preview).
 */
public class ImageInputRender {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram mProgram;

    public void init() {
        if (mProgram == null) {
            mProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        }
    }

    public void onDrawFrame(int textureId, int width, int height) {
        if (mProgram == null || textureId == -1) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        mProgram.draw(OpenGlUtils.VERTEXCOORD_BUFFER, OpenGlUtils.TEXTURECOORD_BUFFER, textureId, IDENTITY);
    }

    public void destroy() {
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }
}
