package com.zaltatro.shortvideo.media.effect.base;

/**
 * An input or output of a native filter: a GL texture, or raw pixel data when data is set.
 */
public class TextureData {
    public int textureID = -1;
    public byte[] data;
}
