package com.zaltatro.framework.statistics.easytrace.entity;

/**
 * 一次播放的统计记录: 来源、缓冲用时、结束时间与服务器时间 (毫秒), 是否播的缓存。
 */
public class PlaybackRecord {

    private final String source;
    private final long cacheTime;
    private final long endTime;
    private final long serverTime;
    private final boolean cached;

    public PlaybackRecord(String source, long cacheTime, long endTime, long serverTime, boolean cached) {
        this.source = source;
        this.cacheTime = cacheTime;
        this.endTime = endTime;
        this.serverTime = serverTime;
        this.cached = cached;
    }

    public String getSource() {
        return source;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isCached() {
        return cached;
    }
}
