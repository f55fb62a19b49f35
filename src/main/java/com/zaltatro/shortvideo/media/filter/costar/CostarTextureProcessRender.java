package com.zaltatro.shortvideo.media.filter.costar;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Turns a recorded frame (a 2D texture) into RGBA pixels of the co-star size: draws it into a
 * framebuffer of that size and reads the pixels back.
 */
public class CostarTextureProcessRender {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram mProgram;
    private int[] mFramebuffer;
    private int[] mFramebufferTexture;
    private int mWidth;
    private int mHeight;

    public void initGLResource(int width, int height) {
        mWidth = width;
        mHeight = height;
        mProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        mFramebuffer = new int[1];
        mFramebufferTexture = new int[1];
        OpenGlUtils.createFrameBuffer(width, height, mFramebuffer, mFramebufferTexture, 1);
    }

    /** Draws textureId (with the given coordinates, the full quad when null) and reads it into out. */
    public void onDrawToTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, ByteBuffer out) {
        if (mProgram == null || out == null) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        mProgram.draw(vertexBuffer != null ? vertexBuffer : OpenGlUtils.VERTEXCOORD_BUFFER,
                textureBuffer != null ? textureBuffer : OpenGlUtils.TEXTURECOORD_BUFFER, textureId, IDENTITY);
        out.clear();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, out);
        out.position(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void destroyGLResource() {
        if (mFramebuffer != null) {
            OpenGlUtils.releaseFrameBuffer(1, mFramebuffer, mFramebufferTexture);
            mFramebuffer = null;
        }
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }
}
