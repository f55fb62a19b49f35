/*
 * Data holder for a user card's three rank values and its forbidden, link-ban and room-manager
 * flags.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class UserCardInfoBean {
    public int recv_rank;
    public int rich_rank;
    public int sing_rank;
    public int f_wrank_lvid;
    public int is_forbidden;    //是否禁言
    public int is_ban_link;
    public int is_room_manager;    // 是否房管
}
