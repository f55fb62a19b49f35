/*
 * Red packet chat message whose user-facing interfaces all read from the nested sender, while
 * redpack holds the packet's own state. The constructor sets type 308 on every instance. Each
 * interface getter returns an empty string or zero when sender is null, so a message missing
 * sender data still renders.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.player.IDougeLevel;
import com.zaltatro.dto.sing.player.IWealthLevel;

/**
 * 发红包消息
 */
public class RedPacketMessage extends ChatMsg implements IDougeLevel, IWealthLevel, IUserClickSpan {

    public RedPacketSenderBean sender;
    public int msg_type;
    public RedpackBean redpack;

    public RedPacketMessage() {
        setType(308);
    }

    /**
     * Packet details; status takes one of the STATUS_ constants, and a new bean starts at
     * STATUS_NORMAL.
     */
    public static class RedpackBean {
        public String intro;
        public String rp_id;
        public int count;
        public int type;
        public int status;
        public long user_id;
        public int amount;
        public int t;
        public int receive_money;
        public int receive_cnt;
        public static final int STATUS_NORMAL = 0;
        public static final int STATUS_OVER = 1;
        public static final int STATUS_HAS_GET = 2;
        public static final int STATUS_EXPIRED = 3;

        public RedpackBean() {
            this.status = STATUS_NORMAL;
        }

        /**
         * Chains to the no-argument constructor first so the status default still applies, then
         * sets the id.
         */
        public RedpackBean(String rpId) {
            this();
            this.rp_id = rpId;
        }
    }

    @Override
    public String getClickUserName() {
        return sender != null ? sender.nick_name : "";
    }

    @Override
    public String getClickUserAvatar() {
        return sender != null ? sender.img_url : "";
    }

    @Override
    public long getClickUserId() {
        return sender != null ? sender.user_id : 0;
    }

    /**
     * Returns the same sender.user_id as getClickUserId.
     */
    @Override
    public long getPlayerId() {
        return sender != null ? sender.user_id : 0;
    }

    @Override
    public int getWealthLevelId() {
        return sender != null ? sender.rich_level : 0;
    }

    @Override
    public int getRankRewardLevelId() {
        return sender != null ? sender.f_wrank_lvid : 0;
    }

    @Override
    public float getDougeLevel() {
        return sender != null ? sender.douge_level : 0;
    }
}
