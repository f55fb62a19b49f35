package com.zaltatro.common.listener;

/**
 * 主播放器的状态变化：state 为 2 时主播放器开始播放，其他播放器（作品播放）应暂停。
 */
public class PlaybackStateEvent {

    public final int state;

    public PlaybackStateEvent(int state) {
        this.state = state;
    }
}
