package com.zaltatro.ktv.framework.common.entity;

/**
 * 一首歌的歌词标识。
 */
public class LyricInfo {
    private String lyricId;
    /** 歌词偏移 (毫秒), 歌词表的 data 里记的 adjust */
    private long adjust;

    public void setLyricId(String lyricId) {
        this.lyricId = lyricId;
    }

    public long getAdjust() {
        return adjust;
    }
}
