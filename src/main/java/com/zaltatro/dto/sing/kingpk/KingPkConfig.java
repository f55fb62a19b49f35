/*
 * Holds the PK level table and three int timeout settings behind plain getters and setters;
 * nothing here checks their units or ranges.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class KingPkConfig {
    /**
     * Null until setLevelInfo is called, and the setter keeps the caller's list rather than a
     * copy.
     */
    private List<KingPkLevelInfo> levelInfo;
    /** 多少秒未评分上传掉或加分 */
    private int timeOut4FeedBackScore;
    /** 心跳过期时间 */
    private int hbExpireTime;
    /** 等待对方 ready 的超时时间 */
    private int timeout4Ready;

    public List<KingPkLevelInfo> getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(List<KingPkLevelInfo> levelInfo) {
        this.levelInfo = levelInfo;
    }

    public int getTimeOut4FeedBackScore() {
        return timeOut4FeedBackScore;
    }

    /**
     * Stored as given, so a zero or negative timeout is not rejected here.
     */
    public void setTimeOut4FeedBackScore(int timeOut4FeedBackScore) {
        this.timeOut4FeedBackScore = timeOut4FeedBackScore;
    }

    public int getHbExpireTime() {
        return hbExpireTime;
    }

    public void setHbExpireTime(int hbExpireTime) {
        this.hbExpireTime = hbExpireTime;
    }

    public int getTimeout4Ready() {
        return timeout4Ready;
    }

    public void setTimeout4Ready(int timeout4Ready) {
        this.timeout4Ready = timeout4Ready;
    }
}
