/*
 * Leaderboard response whose serialized "show" flag decides whether values are displayed.
 * applyShowVal2List copies that flag onto every non-null entry and onto the user's own entry.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TotalRankResponse {
    public String description;//排行榜描述
    public double p_hot_room_value;//人气值达标值
    public double cur_hot_room_value;//当前人气值
    public String cur_hot_room_rank;//当前人气档位
    @SerializedName("show")
    public int showVal;//是否展示rank内数据，1为展示
    public TotalRank user_info;//用户自己的信息
    public List<TotalRank> rank_data;//榜单列表
    public int f_wrank_lvid;//周星等级
    public long count_down;//倒计时

    public boolean isShowVal() {
        // Only exactly 1 means show; 0 or any other number hides the values.
        return showVal == 1;
    }

    public static void applyShowVal2List(TotalRankResponse response) {
        // Returns without changes when the response or its list is null, so user_info is updated
        // only when rank_data is non-null; null entries are skipped.
        if (response == null || response.rank_data == null) {
            return;
        }
        final boolean showVal = response.isShowVal();
        for (TotalRank rank : response.rank_data) {
            if (rank == null) {
                continue;
            }
            rank.showVal = showVal;
        }
        TotalRank userInfo = response.user_info;
        if (userInfo != null) {
            userInfo.showVal = showVal;
        }
    }
}
