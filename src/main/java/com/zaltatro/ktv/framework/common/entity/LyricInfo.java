package com.zaltatro.ktv.framework.common.entity;

/**
 * 一首歌的歌词标识。
 */
public class LyricInfo {
    private String lyricId;

    public void setLyricId(String lyricId) {
        this.lyricId = lyricId;
    }
}
