/*
 * Details of one red packet. It holds the sender, totals and counts, the amount the current user
 * received, the intro text and a list of receiver entries. The amount is text, while the money
 * fields are ints.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.ktv.android.live.enitity.RedPacketSenderBean;

import java.util.List;

public class RedPacketDetailResult {

    public RedPacketSenderBean sender;
    public int rp_id;
    public long user_id;
    public long t;
    public int receive_money;
    public String amount;
    public int receive_cnt;
    public int my_receive_money;
    public int count;
    public String intro;

    public List<ReceiveBean> receive_list;

    /**
     * One receiver of the packet, with profile fields, the money received and a time value.
     */
    public static class ReceiveBean {
        public int gender;
        public String img_url;
        public int f_wrank_lvid;
        public int money;
        public String nick_name;
        public String user_id;
        public long t;
    }
}
