package com.zaltatro.shortvideo.media.effect;

/**
 * Size the NV21 frame is scaled to when it is uploaded.
 */
public class NV21ToTextureParam extends BaseParam {
    public int mScaledTextureWidth = 0;
    public int mScaledTextureHeight = 0;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(NV21ToTextureParam param) {
        if (null == param) {
            return;
        }
        mScaledTextureWidth = param.mScaledTextureWidth;
        mScaledTextureHeight = param.mScaledTextureHeight;
    }

    @Override
    public String toString() {
        return "NV21ToTextureParam{" + "mScaledTextureWidth=" + mScaledTextureWidth + " " + "mScaledTextureHeight=" + mScaledTextureHeight + "}";
    }
}
