package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器的状态通知：what 为 2 时 extra 是播放状态（5 播放中，6 暂停，7、8 停止）。
 */
public class PlayInfoEvent {

    public final int what;
    public final int extra;

    public PlayInfoEvent(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }
}
