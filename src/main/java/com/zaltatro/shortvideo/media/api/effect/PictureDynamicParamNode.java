package com.zaltatro.shortvideo.media.api.effect;

/**
 * Animation of a picture source: its type, speed and duration (ms).
 */
public class PictureDynamicParamNode {
    public int type = 0;
    public int speed = 0;
    public long duration = 0;
}
