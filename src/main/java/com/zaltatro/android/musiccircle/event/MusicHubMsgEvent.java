package com.zaltatro.android.musiccircle.event;

/**
 * 音乐圈新消息数量和最新消息的头像, 通知外面更新
 */
public class MusicHubMsgEvent {
    private final int count;
    private final String avatarUrl;

    public MusicHubMsgEvent(Integer count, String avatarUrl) {
        this.count = count == null ? 0 : count;
        this.avatarUrl = avatarUrl;
    }

    public int getCount() {
        return count;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
