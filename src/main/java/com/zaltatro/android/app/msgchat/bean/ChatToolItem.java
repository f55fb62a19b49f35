package com.zaltatro.android.app.msgchat.bean;

/**
 * 聊天输入栏工具面板里的一项：id 区分动作，文字与图标。
 */
public class ChatToolItem {
    public final int id;
    public final String title;
    public final int iconRes;

    public ChatToolItem(int id, String title, int iconRes) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
