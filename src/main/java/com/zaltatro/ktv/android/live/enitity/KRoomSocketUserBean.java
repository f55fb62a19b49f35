package com.zaltatro.ktv.android.live.enitity;

/**
 * 房间socket消息里的用户（如贡献榜上的用户）。
 */
public class KRoomSocketUserBean {

    public long user_id;
    public String nickname;
    public String img_url;
}
