package com.zaltatro.android.musiccircle.event;

/**
 * 更新列表头部的新消息提示
 */
public class NewMsgTipsEvent {
    private final int count;
    private final String avatarUrl;

    public NewMsgTipsEvent(int count, String avatarUrl) {
        this.count = count;
        this.avatarUrl = avatarUrl;
    }

    public int getCount() {
        return count;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
