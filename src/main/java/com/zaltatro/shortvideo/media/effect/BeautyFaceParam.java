package com.zaltatro.shortvideo.media.effect;

/**
 * Skin smoothing (blur), whitening and the lookup picture of the beauty filter.
 */
public class BeautyFaceParam extends BaseParam {
    public float blur = 0.0f;
    public float white = 0.0f;
    public String lookupImagePath = null;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(BeautyFaceParam param) {
        if (null == param) {
            return;
        }
        blur = param.blur;
        white = param.white;
        lookupImagePath = param.lookupImagePath;
    }

    @Override
    public String toString() {
        return "BeautyFaceParam{" + "blur=" + blur + " " + "white=" + white + " " + "lookupImagePath=" + lookupImagePath + "}";
    }
}
