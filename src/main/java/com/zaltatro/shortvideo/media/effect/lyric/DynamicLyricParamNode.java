package com.zaltatro.shortvideo.media.effect.lyric;

/**
 * One parsed lyric line: its words and its time window (ms).
 */
public class DynamicLyricParamNode {
    public String[] row;
    public long startTime;
    public long endTime;
}
