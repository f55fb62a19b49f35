package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器的控制动作：关闭播放条（ACTION_CLOSE）或继续播放（ACTION_CONTINUE）。
 */
public class PlayControlEvent {

    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_CONTINUE = 2;

    public final int action;

    public PlayControlEvent(int action) {
        this.action = action;
    }
}
