package com.zaltatro.shortvideo.media.effect;

/**
 * Colour lookup tables: a first and a second table (path, strength), and where the slide between them is.
 */
public class LookupParam extends BaseParam {
    public String path = null;
    public float range = 0.0f;
    public String path1 = null;
    public float range1 = 0.0f;
    public float slideValue = 0.0f;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(LookupParam param) {
        if (null == param) {
            return;
        }
        path = param.path;
        range = param.range;
        path1 = param.path1;
        range1 = param.range1;
        slideValue = param.slideValue;
    }

    @Override
    public String toString() {
        return "LookupParam{" + "path=" + path + " " + "range=" + range + " " + "path1=" + path1 + " " + "range1=" + range1 + " " + "slideValue=" + slideValue + "}";
    }
}
