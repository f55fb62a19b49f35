package com.zaltatro.shortvideo.media.api.effect;

/**
 * Background of a source: a picture, or an RGB colour (each 0..1).
 */
public class GifBackParamNode {
    public String imagePath = null;
    public float[] RGB = null;
    public int sourceIndex = -1;
}
