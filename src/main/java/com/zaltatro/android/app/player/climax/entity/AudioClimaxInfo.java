package com.zaltatro.android.app.player.climax.entity;

/**
 * 音源中的一段高潮片段：音源 id、hash、起止时间，以及入库时间和行 id（AudioClimaxDao 读写）。
 */
public class AudioClimaxInfo {
    private int id;
    private int audioId;
    private String hash;
    private long startTime;
    private long endTime;
    private long addTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
