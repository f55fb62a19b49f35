package com.zaltatro.android.app.msgchat.revenuechat;

/**
 * 私信页（ChatFragment）交给消息列表和斗歌邀请的会话控制：对方是谁、能否发消息、
 * 对方的头像，以及会话里一件待处理的事（pending）的开始、取消、停止，离开会话。
 */
public interface RevenueChatManager {

    /** 对方的 uid */
    long getTargetUserId();

    /** 现在能否发消息（本地消息只有能发时才进列表） */
    boolean canSendMessage();

    /** 记下需要重新拉取消息，页面回到前台时拉取 */
    void markPendingRefresh();

    /** 对方头像的地址或本地路径 */
    String getChatPhoto();

    /** 会话所在的房间 id，没有时为 0 */
    long getRoomId();

    boolean isBusy();

    int getPendingCount();

    void startPending();

    void cancelPending();

    void stopPending();

    /** 离开会话（关掉私信页） */
    void leaveChat();
}
