package com.zaltatro.common.userCenter.chat;

/**
 * 私信里的用户信息：UserCallback 是私信列表（ChatMsgAdapter2.setUserCallback）接收用户信息的回调类型。
 */
public class ChatUserCenter {

    public interface UserCallback {
    }
}
