package com.zaltatro.shortvideo.media.common;

/**
 * A loaded texture: its GL id, size and the rotation of the picture it was made from.
 */
public class TextureInfo {
    public int mTextureID = -1;
    public int mTextureWidth;
    public int mTextureHeight;
    public int mRotateAngle;
}
