/*
 * Plain public-field holder for the owner's id, name, avatar, levels and notice text; unlike the
 * other messages here, no constructor sets a type.
 */
package com.zaltatro.ktv.android.live.enitity;

/**
 * 主播改变房间信息的通知消息实体
 */
public class ModifyRoomInfoMsg extends BaseChatMsg {
    public long room_owner_id;
    public String nick_name;
    public String img_url;//头像Url
    public int msg_type;
    public String notice;//信息
    public int rich_level;//财富等级
    public int f_wrank_lvid;

    public float douge_level;
}
