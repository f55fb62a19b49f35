/*
 * One leaderboard entry; through IWealthLevel it exposes its weekly-star level as the reward level
 * and reports no wealth level.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.dto.sing.player.IWealthLevel;

public class TotalRank implements IWealthLevel {
    public String nick_name;//用户昵称
    public String img_url;//用户头像url
    public boolean is_online; //是否在线
    @Deprecated
    public double user_coin;//用户酷币数量
    public double room_receive_coin;//主播榜钻石值
    public long user_id;//用户id
    public long room_id;//房间id
    public String image;//用户所在房间封面url
    public String title;
    public int f_wrank_lvid;// 周星等级
    public int listIndex;//排名位置
    public boolean isFollowed;//用户是否已关注
    public int val;//当前房间内展示的值
    /**
     * Starts as true; TotalRankResponse.applyShowVal2List overwrites it with the response's show
     * flag.
     */
    public boolean showVal = true;

    @Override
    public int getRankRewardLevelId() {
        return f_wrank_lvid;
    }

    @Override
    public int getWealthLevelId() {
        // Always returns 0, whatever the entry holds.
        return 0;
    }
}
