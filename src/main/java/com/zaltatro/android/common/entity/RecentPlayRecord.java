package com.zaltatro.android.common.entity;

/**
 * 最近播放表 recentplay 的一行：歌曲、文件、最后播放时间、已播时长和付费专辑 id。
 */
public class RecentPlayRecord {

    private long id;
    private long fileId;
    private long songId;
    private long lastPlayTime;
    private long playedDuration;
    private String feeAlbumId;

    public void setId(long id) {
        this.id = id;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setPlayedDuration(long playedDuration) {
        this.playedDuration = playedDuration;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        this.feeAlbumId = feeAlbumId;
    }
}
