package com.zaltatro.shortvideo.media.utils;

/**
 * 贴纸的一段帧序号范围 [startIndex, endIndex]（含两端）。
 */
public class Indexs {

    private int startIndex;
    private int endIndex;

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }
}
