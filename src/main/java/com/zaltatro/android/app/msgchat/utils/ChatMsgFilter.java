package com.zaltatro.android.app.msgchat.utils;

import android.os.Message;

/**
 * 聊天页的工作消息里，页面已关闭时仍要处理的那些：已经点了发送的消息（文字、图片、歌曲、歌单/专辑、作品、多图）。
 */
public class ChatMsgFilter {

    public static boolean shouldHandle(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case 4:
            case 5:
            case 6:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }
}
