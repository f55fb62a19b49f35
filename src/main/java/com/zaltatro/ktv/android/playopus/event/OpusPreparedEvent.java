package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器准备好了作品 opusId，开始播放。
 */
public class OpusPreparedEvent {

    public final long opusId;

    public OpusPreparedEvent(long opusId) {
        this.opusId = opusId;
    }
}
