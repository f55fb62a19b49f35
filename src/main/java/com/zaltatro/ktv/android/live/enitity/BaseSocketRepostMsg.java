/*
 * Socket chat message with public fields for sender and receiver ids, names and avatars, the text
 * content, the message type, and the sender's wealth, douge and fan-group levels.
 */
package com.zaltatro.ktv.android.live.enitity;

public class BaseSocketRepostMsg extends BaseChatMsg {
    public long from_user_id;
    public String from_user_name;
    public String content;
    public String from_user_avatar;
    public long to_user_id;
    public String to_user_name;
    public String to_user_avatar;
    public int from_user_wealth_id;
    public int msg_type;
    public float douge_level; //用户斗歌等级
    public int f_wrank_lvid; //粉丝团荣誉等级
}
