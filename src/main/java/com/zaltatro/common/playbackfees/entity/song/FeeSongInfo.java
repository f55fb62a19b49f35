package com.zaltatro.common.playbackfees.entity.song;

/**
 * 一首付费歌：hash 与 mixId（由 Gson 按字段填入）
 */
public class FeeSongInfo {

    private String hash;
    private long mixId;

    public String getHash() {
        return hash;
    }

    public long getMixId() {
        return mixId;
    }
}
