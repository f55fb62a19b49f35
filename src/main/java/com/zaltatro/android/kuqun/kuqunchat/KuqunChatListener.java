package com.zaltatro.android.kuqun.kuqunchat;

/**
 * 聊天面板发出一条内容（type 为内容类型，length 为其长度）或取消时的回调。
 */
public interface KuqunChatListener {
    void onSend(int type, String message, int length);

    void onCancel();
}
