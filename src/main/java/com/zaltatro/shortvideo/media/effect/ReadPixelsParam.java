package com.zaltatro.shortvideo.media.effect;

/**
 * Size of the surface whose pixels are read back.
 */
public class ReadPixelsParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(ReadPixelsParam param) {
        if (null == param) {
            return;
        }
        mSurfaceWidth = param.mSurfaceWidth;
        mSurfaceHeight = param.mSurfaceHeight;
    }

    @Override
    public String toString() {
        return "ReadPixelsParam{" + "mSurfaceWidth=" + mSurfaceWidth + " " + "mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
