package com.zaltatro.android.app.msgchat;

/**
 * 聊天页的常量。
 */
public class ChatConstants {
    /** 不知道对方昵称时的标题 */
    public static final String DEFAULT_TITLE = "聊天";
}
