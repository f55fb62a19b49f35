package com.zaltatro.shortvideo.media.effect;

/**
 * Lyric picture of LyricFilter and where it is drawn.
 */
public class LyricParam extends BaseParam {
    public String path = null;
    public float offsettime = 0;
    public float w = 0;
    public float h = 0;
    public float ox = 0;
    public float oy = 0;
    public float bgWidth = 0;
    public float bgHeight = 0;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(LyricParam param) {
        if (null == param) {
            return;
        }
        path = param.path;
        offsettime = param.offsettime;
        w = param.w;
        h = param.h;
        ox = param.ox;
        oy = param.oy;
        bgWidth = param.bgWidth;
        bgHeight = param.bgHeight;
    }

    @Override
    public String toString() {
        return "LyricParam{" + "path=" + path + " " + "offsettime=" + offsettime + " " + "w=" + w + " " + "h=" + h + " " + "ox=" + ox + " " + "oy=" + oy + " " + "bgWidth=" + bgWidth + " " + "bgHeight=" + bgHeight + "}";
    }
}
