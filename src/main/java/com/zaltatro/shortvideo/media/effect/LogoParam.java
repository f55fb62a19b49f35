package com.zaltatro.shortvideo.media.effect;

/**
 * Logo picture and the id drawn with it.
 */
public class LogoParam extends BaseParam {
    public String path = null;
    public String id = null;

    /** Copies the values (entries and arrays as new objects); a null param changes nothing. */
    public void copyValueFrom(LogoParam param) {
        if (null == param) {
            return;
        }
        path = param.path;
        id = param.id;
    }

    @Override
    public String toString() {
        return "LogoParam{" + "path=" + path + " " + "id=" + id + "}";
    }
}
