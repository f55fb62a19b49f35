package com.zaltatro.svplayer.media.effect;

/**
 * View size the frame is redrawn at and how the picture fits into it (fitMode).
 */
public class CutTextureParam extends FilterParam {
    public int width;
    public int height;
    public int fitMode;

    public void copyFrom(CutTextureParam param) {
        if (param != null) {
            width = param.width;
            height = param.height;
            fitMode = param.fitMode;
        }
    }
}
