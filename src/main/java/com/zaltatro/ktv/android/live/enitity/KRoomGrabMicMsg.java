package com.zaltatro.ktv.android.live.enitity;

/**
 * K房抢麦消息：开始抢麦时 user_ids 为可抢麦的用户 id（逗号分隔）；抢麦结束时 grab_user 为抢到的用户。
 */
public class KRoomGrabMicMsg {
    public String user_ids;
    public GrabUser grab_user;

    /**
     * 抢到麦的用户
     */
    public static class GrabUser {
        public long user_id;
        public String nick_name;
        public String img_url;
    }
}
