package com.zaltatro.shortvideo.media.filter.costar;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Shows the co-star's RGBA frames: uploads each frame into a texture and draws it, with the
 * given share cut off each side (crop).
 */
public class CostarRGBProcessRender {
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    private Texture2dProgram mProgram;
    private int mTextureId = -1;
    private final FloatBuffer mTextureBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.TEXTURE_COORD_UPDOWN);

    public void init() {
        mProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        mTextureId = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D);
    }

    public boolean isInitialized() {
        return mProgram != null;
    }

    /** Shares (0..1) of the frame cut off at the left, top, right and bottom. */
    public void setCropVideo(float left, float top, float right, float bottom) {
        float l = left;
        float r = 1f - right;
        float t = top;
        float b = 1f - bottom;
        // The RGBA rows come top first, so texture y runs down: bottom-left vertex takes y = b.
        OpenGlUtils.updateFloatBuffer(mTextureBuffer, new float[]{l, b, r, b, l, t, r, t});
    }

    public void UpdateTextures(ByteBuffer rgba, int width, int height) {
        if (mTextureId == -1 || rgba == null) {
            return;
        }
        rgba.position(0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Draws the last frame (with the given vertices, the full quad when null). */
    public void onDrawFrame(FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (mProgram == null) {
            return;
        }
        mProgram.draw(vertexBuffer != null ? vertexBuffer : OpenGlUtils.VERTEXCOORD_BUFFER,
                textureBuffer != null ? textureBuffer : mTextureBuffer, mTextureId, IDENTITY);
    }

    public void destroy() {
        if (mTextureId != -1) {
            OpenGlUtils.deleteTexture(mTextureId);
            mTextureId = -1;
        }
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }
}
