package com.zaltatro.android.app.msgchat.bean;

/**
 * 聊天表情面板里的一个表情（或删除键）：显示的图片资源。
 */
public class ChatEmotion {

    public int imageResId;
}
