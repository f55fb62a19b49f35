package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播排行榜：按类型请求时返回 playerBaseList；首页同时返回财富榜与小时好声音榜。
 * leaveTime 为小时榜距结束的剩余毫秒数，0 表示不显示倒计时。
 */
public class LiveRankInfo {
    private List<LiveRankPlayer> playerBaseList;
    private List<LiveRankPlayer> richPlayerBaseList;
    private List<LiveRankPlayer> goodPlayerBaseHourList;
    private long leaveTime;

    /**
     * A null list yields a fresh empty list that is not stored.
     */
    public List<LiveRankPlayer> getPlayerBaseList() {
        return playerBaseList == null ? new ArrayList<LiveRankPlayer>() : playerBaseList;
    }

    public List<LiveRankPlayer> getRichPlayerBaseList() {
        return richPlayerBaseList == null ? new ArrayList<LiveRankPlayer>() : richPlayerBaseList;
    }

    public List<LiveRankPlayer> getGoodPlayerBaseHourList() {
        return goodPlayerBaseHourList == null ? new ArrayList<LiveRankPlayer>() : goodPlayerBaseHourList;
    }

    public long getLeaveTime() {
        return leaveTime;
    }
}
