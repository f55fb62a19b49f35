package com.zaltatro.shortvideo.media.effect;

/**
 * Size of the surface the frame is drawn to.
 */
public class ScreenParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(ScreenParam param) {
        if (null == param) {
            return;
        }
        mSurfaceWidth = param.mSurfaceWidth;
        mSurfaceHeight = param.mSurfaceHeight;
    }

    @Override
    public String toString() {
        return "ScreenParam{" + "mSurfaceWidth=" + mSurfaceWidth + " " + "mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
