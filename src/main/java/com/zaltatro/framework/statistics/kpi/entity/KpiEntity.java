package com.zaltatro.framework.statistics.kpi.entity;

/**
 * 一次分享的 KPI：内容的 hash 与名字、内容类型（1 单曲）、渠道（7 系统分享，8 发给好友，10 复制链接）与音量评分
 */
public class KpiEntity {
    private String hash;
    private int contentType;
    private int channel;
    private String songName;
    private float volumeScore;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setVolumeScore(float volumeScore) {
        this.volumeScore = volumeScore;
    }

    public String getHash() {
        return hash;
    }

    public int getContentType() {
        return contentType;
    }

    public int getChannel() {
        return channel;
    }

    public String getSongName() {
        return songName;
    }

    public float getVolumeScore() {
        return volumeScore;
    }
}
