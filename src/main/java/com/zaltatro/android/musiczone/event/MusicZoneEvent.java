package com.zaltatro.android.musiczone.event;

/**
 * 音乐圈里一条动态（sourceId）的互动变化：type 为内容类型，action 为互动（1 赞，2 评论），
 * 赞时带是否已赞，评论时带新的评论数。
 */
public class MusicZoneEvent {

    public final int type;
    public final int action;
    public final String sourceId;
    public boolean praised;
    public int count;

    public MusicZoneEvent(int type, int action, String sourceId) {
        this.type = type;
        this.action = action;
        this.sourceId = sourceId;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
