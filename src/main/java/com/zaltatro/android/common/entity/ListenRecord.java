package com.zaltatro.android.common.entity;

/**
 * 一条听书记录：哪本书的哪一集（key）、总时长与听到的位置（毫秒）、听过几次
 */
public class ListenRecord {

    private String key;
    private long bookId;
    private long duration;
    private long position;
    private long listenCount;
    private long updateTime;
    private long userId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getListenCount() {
        return listenCount;
    }

    public void setListenCount(long listenCount) {
        this.listenCount = listenCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /** 听到了结尾：位置不小于总时长（总时长已知时） */
    public boolean isFinished() {
        return duration > 0 && position >= duration;
    }
}
