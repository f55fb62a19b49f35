package com.zaltatro.common.player.manager;

import android.os.Parcelable;

/**
 * 可播放的媒体（如 MV）的共同部分：播放的发起来源，以及列表和内嵌页给出的 id、hash、专辑 id、热度、简介和发布日期。
 */
public abstract class Media implements Parcelable {
    protected Initiator initiator = new Initiator();
    private long id;
    private String hash;
    private String specialId;
    private int historyHeat;
    private String description;
    private String publishDate;

    public Initiator getInitiator() {
        return initiator;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public int getHistoryHeat() {
        return historyHeat;
    }

    public void setHistoryHeat(int historyHeat) {
        this.historyHeat = historyHeat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
