package com.zaltatro.shortvideo.media.effect.base;

/**
 * Size a native filter is created for.
 */
public class FilterInitParam {
    public int nTextureWidth;
    public int nTextureHeight;
}
