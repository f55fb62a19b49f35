package com.zaltatro.shortvideo.media.effect;

/**
 * Blur strength of GaussFilter (0..1; the filter scales it by 25).
 */
public class GaussParam extends BaseParam {
    public float mGaussParam = 0.0f;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(GaussParam param) {
        if (null == param) {
            return;
        }
        mGaussParam = param.mGaussParam;
    }

    @Override
    public String toString() {
        return "GaussParam{" + "mGaussParam=" + mGaussParam + "}";
    }
}
