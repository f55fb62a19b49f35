package com.zaltatro.android.app.msgchat.events;

import com.zaltatro.android.common.entity.KGSong;

/**
 * 发给某个会话（对方用户 id）的事件：类型 0 为要分享一首歌；类型 1 为会话要刷新（关系和/或消息列表）。
 */
public class ChatSongEvent {
    public static final int TYPE_SHARE_SONG = 0;
    public static final int TYPE_REFRESH = 1;

    private final long targetUserId;
    private final int type;
    private KGSong song;
    private boolean refreshRelation;
    private boolean reload;

    public ChatSongEvent(long targetUserId, KGSong song) {
        this.targetUserId = targetUserId;
        this.type = TYPE_SHARE_SONG;
        this.song = song;
    }

    public ChatSongEvent(long targetUserId, boolean refreshRelation, boolean reload) {
        this.targetUserId = targetUserId;
        this.type = TYPE_REFRESH;
        this.refreshRelation = refreshRelation;
        this.reload = reload;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public int getType() {
        return type;
    }

    public KGSong getSong() {
        return song;
    }

    public boolean needRefreshRelation() {
        return refreshRelation;
    }

    public boolean needReload() {
        return reload;
    }
}
