package com.zaltatro.ktv.android.live.enitity;

/**
 * 进场消息：进入直播间的用户，以及进场特效要用的财富等级和周榜信息。
 */
public class EnterRoomMes extends BaseChatMsg implements IPrivilegeEnterRoomMessage {

    private int rich_level;
    private int f_wrank_lvid;
    private String avatar_url;
    private int is_show_animation;

    public int getRich_level() {
        return rich_level;
    }

    @Override
    public String getUsername() {
        return getNickname();
    }

    @Override
    public int getWealthLevelId() {
        return rich_level;
    }

    @Override
    public int getWeekRankLevelId() {
        return f_wrank_lvid;
    }

    @Override
    public String getWeekRankAvatarUrl() {
        return avatar_url;
    }

    @Override
    public boolean isShowWeekRankAnimation() {
        return is_show_animation == 1;
    }
}
