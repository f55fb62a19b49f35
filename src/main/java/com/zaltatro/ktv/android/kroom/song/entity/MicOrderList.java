/*
 * Holds a list of MicOrderInfo entries alongside the settings used for pinning songs, recharging
 * and coin bonuses.
 */
package com.zaltatro.ktv.android.kroom.song.entity;

import java.util.ArrayList;
import java.util.List;

public class MicOrderList {

    private int return_num;
    public String top_song_del_tips;
    //充值提示语
    public String recharge_top_close_tips;
    //退币图标显隐字段
    public int top_song_recharge_status;
    //最小投币数
    public int min_amount = 2000;
    public int top_amount_limited = 3;
    //包厢置顶开关
    public int top_pack_status;
    //最小充值金额
    public int min_recharge_coin;
    //是否可以投币
    public int can_bonus;

    /**
     * The list starts empty rather than null. The setter stores whatever list it is given,
     * including null, and the getter returns that same list object.
     */
    private List<MicOrderInfo> song_list = new ArrayList<>();

    public List<MicOrderInfo> getMicOrderList() {
        return song_list;
    }

    public void setMicOrderList(List<MicOrderInfo> songs) {
        this.song_list = songs;
    }
}
