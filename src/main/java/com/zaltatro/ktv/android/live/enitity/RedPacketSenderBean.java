/*
 * Public-field sender data read by RedPacketMessage's interface getters for name, avatar, id and
 * levels.
 */
package com.zaltatro.ktv.android.live.enitity;

public class RedPacketSenderBean {
     public long user_id;
     public String nick_name;
     public String img_url;
     public int gender;
     public int rich_level;
     public String user_str;
     public float douge_level;
     public int f_wrank_lvid;
}
