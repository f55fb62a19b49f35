package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * GL state that the filters of one group share: a framebuffer used to copy one texture into
 * another (e.g. the frame under the lyrics). Made and used on the group's GL thread.
 */
public class MediaaEffectContext {
    private int[] mFramebuffer = null;

    public void init() {
        if (mFramebuffer == null) {
            mFramebuffer = new int[1];
            OpenGlUtils.createFrameBuffer(mFramebuffer, 1);
        }
    }

    public void destroy() {
        if (mFramebuffer != null) {
            OpenGlUtils.releaseFrameBuffer(mFramebuffer, 1);
            mFramebuffer = null;
        }
    }

    /**
     * Copies the width x height area at (x, y) of srcTextureId into the same place of
     * dstTextureId (both 2D textures, dst at least that large).
     */
    public void copyTexture(int srcTextureId, int dstTextureId, int x, int y, int width, int height) {
        if (mFramebuffer == null || srcTextureId == -1 || dstTextureId == -1) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, srcTextureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dstTextureId);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, x, y, width, height);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        OpenGlUtils.checkGlError("copyTexture");
    }
}
