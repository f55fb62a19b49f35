package com.zaltatro.android.zego.im;

import com.zego.zegoliveroom.entity.ZegoUser;

/**
 * 房间信令的收件人：按用户 id 建 ZegoUser（名字也用 id）。
 */
public class ZegoUserFactory {

    public static ZegoUser create(String userId) {
        ZegoUser user = new ZegoUser();
        user.userID = userId;
        user.userName = userId;
        return user;
    }
}
