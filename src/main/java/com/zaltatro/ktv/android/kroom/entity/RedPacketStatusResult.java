/*
 * Status of one red packet: its info block plus three int flags for expired, used up and already
 * received.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RedPacketStatusResult {
    public PackInfoBean pack_info;

    public int is_expire;
    public int is_over;

    public int is_get;

    /**
     * Every field here is a String, including counts and amounts that RedPacketDetailResult keeps
     * as ints, so callers must parse them.
     */
    public static class PackInfoBean {
        public String rp_id;
        public String user_id;
        public String t;
        public String amount;
        public String receive_cnt;
        public String receive_money;
        public String count;
        public String intro;

    }
}
