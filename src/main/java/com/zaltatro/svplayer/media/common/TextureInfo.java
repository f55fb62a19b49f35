package com.zaltatro.svplayer.media.common;

/**
 * A texture a filter keeps: its GL id and size.
 */
public class TextureInfo {
    public int textureId = -1;
    public int width;
    public int height;
}
