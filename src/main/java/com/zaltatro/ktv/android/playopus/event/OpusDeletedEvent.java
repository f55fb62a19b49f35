package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品已被删除，各列表去掉它。
 */
public class OpusDeletedEvent {

    public final long opusId;

    public OpusDeletedEvent(long opusId) {
        this.opusId = opusId;
    }
}
