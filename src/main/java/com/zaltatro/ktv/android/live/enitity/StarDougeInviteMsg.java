/*
 * Invite chat message whose invite details arrive as a JSON string in extra and are parsed on
 * demand. The constructor sets type 325. getInviteInfo parses and caches the details on first
 * call. isSelf reads only the cached value, so it returns false until getInviteInfo or
 * setInviteInfo has filled it.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.ktv.android.common.helper.JsonUtils;

/**
 * 明星陪唱邀请消息
 */
public class StarDougeInviteMsg extends BaseChatMsg {
    private int msg_type;
    private String extra;
    private int chatKtvInviteId; //聊天消息id
    private long serverTime; //服务器时间
    private long currentTime; //本地时间

    // 由 extra 解析得到
    private StarDougeInviteInfo inviteInfo;

    public StarDougeInviteMsg() {
        setType(325);
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Parses only when nothing is cached, so a later setExtra does not refresh an inviteInfo that
     * was already parsed.
     */
    public StarDougeInviteInfo getInviteInfo() {
        if(inviteInfo == null) {
            inviteInfo = JsonUtils.fromJson(extra, StarDougeInviteInfo.class);
        }
        return inviteInfo;
    }

    public void setInviteInfo(StarDougeInviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public int getChatKtvInviteId() {
        return chatKtvInviteId;
    }

    public void setChatKtvInviteId(int chatKtvInviteId) {
        this.chatKtvInviteId = chatKtvInviteId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * 邀请过期时间
     */
    public long getExpiredTime() {
        // Adds 5 * 3 * 1000 = 15000 to serverTime, so a serverTime of 1000000 gives 1015000.
        return serverTime + 5 * 3 * 1000;
    }

    public boolean isSelf() {
        return inviteInfo != null && inviteInfo.isSelf();
    }
}
