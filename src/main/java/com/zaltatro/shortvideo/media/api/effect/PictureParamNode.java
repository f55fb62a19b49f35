package com.zaltatro.shortvideo.media.api.effect;

/**
 * How a picture is edited: the effect mode, the local picture, its blur and background colour (0..1).
 */
public class PictureParamNode {
    public int pictureEffectMode = -1;
    public String localPicPath = null;
    public float gaussParam = 0.0f;
    public float[] RGB = null;
}
