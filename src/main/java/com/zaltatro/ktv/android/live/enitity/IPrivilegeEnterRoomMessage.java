package com.zaltatro.ktv.android.live.enitity;

/**
 * 带进场特效的进房消息：用户名、财富等级，以及周榜等级、头像和是否播放周榜进场动画。
 */
public interface IPrivilegeEnterRoomMessage {

    String getUsername();

    int getWealthLevelId();

    int getWeekRankLevelId();

    String getWeekRankAvatarUrl();

    boolean isShowWeekRankAnimation();
}
