/*
 * Message for an opened packet, carrying two user beans, grab_user and owner_user, plus the packet
 * id; the constructor sets type 309 on every instance.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.google.gson.annotations.SerializedName;

/**
 * 拆红包消息
 */
public class RedPacketOpenedMessage extends ChatMsg {

    public GrabUserBean grab_user;
    public GrabUserBean owner_user;
    public int msg_type;
    public int grab_id;
    public String rp_id;
    public long owner_id;
    public int is_over;
    public int t_wrank_lvid;

    public RedPacketOpenedMessage() {
        setType(309);
    }

    public static class GrabUserBean {
        public String user_str;
        public String nick_name;
        public String img_url;
        public long user_id;
        /**
         * Gson maps the JSON key gender onto genderX.
         */
        @SerializedName("gender")
        public int genderX;
    }
}
