package com.zaltatro.shortvideo.media.api.effect;

/**
 * Split screen of a source: how many parts, the anchor and the scale.
 */
public class SplitScreenParamNode {
    public int partCount = 1;
    public int anchorPointX = 0;
    public int anchorPointY = 0;
    public float scale = 1;
}
