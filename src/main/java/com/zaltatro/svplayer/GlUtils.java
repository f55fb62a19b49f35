package com.zaltatro.svplayer;

import android.opengl.GLES20;

import com.zaltatro.svplayer.log.PlayerLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES20 helpers of the player's filters: float buffers, framebuffers with their textures, and
 * the GL error trace.
 */
public class GlUtils {
    private static final String TAG = "GlUtils";

    /** Texture coordinates of a full quad (triangle strip: bottom-left, bottom-right, top-left, top-right). */
    public static final FloatBuffer texCoords = createFloatBuffer(new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    });

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    public static void updateBuffer(FloatBuffer buffer, float[] coords) {
        buffer.clear();
        buffer.put(coords);
        buffer.position(0);
    }

    /** len framebuffers, each with a width x height RGBA texture attached. */
    public static void createFramebuffers(int width, int height, int[] framebuffers, int[] textures, int len) {
        GLES20.glGenFramebuffers(len, framebuffers, 0);
        GLES20.glGenTextures(len, textures, 0);
        for (int i = 0; i < len; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures[i], 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        trace("createFramebuffers");
    }

    public static void deleteFramebuffers(int len, int[] framebuffers, int[] textures) {
        GLES20.glDeleteTextures(len, textures, 0);
        GLES20.glDeleteFramebuffers(len, framebuffers, 0);
    }

    /** Logs a pending GL error with the step it followed. */
    public static void trace(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            PlayerLog.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
