package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器的播放被停止，cause 为播放器给出的停止原因。
 */
public class PlayStopEvent {

    public final int cause;

    public PlayStopEvent(int cause) {
        this.cause = cause;
    }
}
