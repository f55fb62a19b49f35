package com.zaltatro.shortvideo.media.record.gles;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * Draws a texture over the whole viewport with a Texture2dProgram; flipVertical draws it upside
 * down (for a target that is read back bottom-up).
 */
public class FullFrameRect {
    private Texture2dProgram mProgram;
    private final boolean mFlipVertical;

    public FullFrameRect(Texture2dProgram program, boolean flipVertical) {
        mProgram = program;
        mFlipVertical = flipVertical;
    }

    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        mProgram.draw(mFlipVertical ? OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN : OpenGlUtils.VERTEXCOORD_BUFFER,
                OpenGlUtils.TEXTURECOORD_BUFFER, textureId, texMatrix);
    }
}
