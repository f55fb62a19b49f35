package com.zaltatro.shortvideo.media.effect;

/**
 * Eye enlarging strength; 0 or below turns the filter off.
 */
public class BigEyeParam extends BaseParam {
    public float range = 0.0f;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(BigEyeParam param) {
        if (null == param) {
            return;
        }
        range = param.range;
    }

    @Override
    public String toString() {
        return "BigEyeParam{" + "range=" + range + "}";
    }
}
