package com.zaltatro.shortvideo.media.effect;

/**
 * Sticker description (json) and the folder that holds its pictures.
 */
public class Sticker2DParam extends BaseParam {
    public String jsonPath = null;
    public String jsonParentPath = null;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(Sticker2DParam param) {
        if (null == param) {
            return;
        }
        jsonPath = param.jsonPath;
        jsonParentPath = param.jsonParentPath;
    }

    @Override
    public String toString() {
        return "Sticker2DParam{" + "jsonPath=" + jsonPath + " " + "jsonParentPath=" + jsonParentPath + "}";
    }
}
