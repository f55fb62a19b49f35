package com.zaltatro.ktv.android.zone.event;

/**
 * 用户在别处删掉了自己的作品，正在播放它的作品播放页关闭。
 */
public class OpusRemovedEvent {

    public final long opusId;

    public OpusRemovedEvent(long opusId) {
        this.opusId = opusId;
    }
}
