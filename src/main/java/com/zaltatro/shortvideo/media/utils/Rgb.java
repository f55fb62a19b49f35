package com.zaltatro.shortvideo.media.utils;

/**
 * 模板里一段视频（videoIndex）的背景色，r、g、b 为 0～255。
 */
public class Rgb {

    private int r;
    private int g;
    private int b;
    private int videoIndex;

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getVideoIndex() {
        return videoIndex;
    }
}
