package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的播放方式变化：TYPE_SOURCE_CHANGED 时 source 为新的播放来源（0 为没有作品可播），
 * TYPE_PLAYING 时作品开始播放。
 */
public class PlayModeEvent {

    public static final int TYPE_SOURCE_CHANGED = 1;
    public static final int TYPE_PLAYING = 2;

    public final int type;
    public final int source;

    public PlayModeEvent(int type, int source) {
        this.type = type;
        this.source = source;
    }
}
