package com.zaltatro.shortvideo.media.api.effect;

/**
 * A picture translate of type filterType (0..2) from startTime to endTime (ms).
 */
public class TranslateParamNode {
    public int filterType = -1;
    public float startTime = 0;
    public float endTime = 0;
}
