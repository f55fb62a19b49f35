package com.zaltatro.ktv.android.playopus.event;

/**
 * 全局作品播放器的缓冲状态：state 为 1 时缓冲已够、继续播放，为 2 时缓冲不够、暂停等待。
 */
public class BufferEvent {

    public final int state;

    public BufferEvent(int state) {
        this.state = state;
    }
}
