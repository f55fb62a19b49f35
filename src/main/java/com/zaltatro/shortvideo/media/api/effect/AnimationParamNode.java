package com.zaltatro.shortvideo.media.api.effect;

/**
 * One sticker animation frame: the picture shown from startTime to endTime (ms), for a source.
 */
public class AnimationParamNode {
    public float startTime = -1;
    public float endTime = -1;
    public String path = null;
    public int sourceIndex = -1;
}
