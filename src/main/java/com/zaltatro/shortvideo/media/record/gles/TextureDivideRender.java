package com.zaltatro.shortvideo.media.record.gles;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * Split-screen render of the recorder's filter comparison: where the frame is divided (a share
 * of the output width), the output size, and a framebuffer of the camera frame's size.
 */
public class TextureDivideRender {
    private Texture2dProgram mProgram;
    private float mDividePercent = 0.5f;
    private int mOutputWidth;
    private int mOutputHeight;
    private int[] mFramebuffers;
    private int[] mFramebufferTextures;

    public void init() {
        mProgram = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
    }

    public boolean isInitialized() {
        return mProgram != null;
    }

    /** Share (0..1) of the width the first picture takes. */
    public void setDividePercent(float percent) {
        mDividePercent = Math.max(0f, Math.min(1f, percent));
    }

    public float getDividePercent() {
        return mDividePercent;
    }

    public void onOutputSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    public void initCameraFrameBuffer(int width, int height) {
        releaseFrameBuffer();
        mFramebuffers = new int[1];
        mFramebufferTextures = new int[1];
        OpenGlUtils.createFrameBuffer(width, height, mFramebuffers, mFramebufferTextures, 1);
    }

    private void releaseFrameBuffer() {
        if (mFramebuffers != null) {
            OpenGlUtils.releaseFrameBuffer(1, mFramebuffers, mFramebufferTextures);
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
    }

    public void destroy() {
        releaseFrameBuffer();
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
    }
}
