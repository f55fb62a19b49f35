package com.zaltatro.android.app.msgchat.event;

/**
 * 对话详情页关闭时发出：这段时间里是否改了黑名单、是否清空了消息，以及对方的用户 id。
 */
public class ChatDetailEvent {
    private final int type;
    private boolean blacklistChanged;
    private boolean messagesCleared;
    private long userId;

    public ChatDetailEvent(int type) {
        this.type = type;
    }

    public void setBlacklistChanged(boolean blacklistChanged) {
        this.blacklistChanged = blacklistChanged;
    }

    public void setMessagesCleared(boolean messagesCleared) {
        this.messagesCleared = messagesCleared;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
