package com.zaltatro.ktv.android.live.event;

import com.zaltatro.ktv.android.live.enitity.LiveRankPlayer;

import java.util.List;

/**
 * 小时榜的前几名（最多三名）：rankType 为榜单类型（1 人气榜，2 财富榜）。
 */
public class LiveRoomEvent {
    public final List<LiveRankPlayer> players;
    public final int rankType;

    public LiveRoomEvent(List<LiveRankPlayer> players, int rankType) {
        this.players = players;
        this.rankType = rankType;
    }
}
