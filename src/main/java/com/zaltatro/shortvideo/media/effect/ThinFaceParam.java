package com.zaltatro.shortvideo.media.effect;

/**
 * Face thinning strength; 0 or below turns the filter off.
 */
public class ThinFaceParam extends BaseParam {
    public float range = 0.0f;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(ThinFaceParam param) {
        if (null == param) {
            return;
        }
        range = param.range;
    }

    @Override
    public String toString() {
        return "ThinFaceParam{" + "range=" + range + "}";
    }
}
