package com.zaltatro.common.player.callback;

/**
 * 网页里的播放状态变了：state 1 为在放，0 为停了。
 */
public class PlayerStateListener {

    public final int state;

    public PlayerStateListener(int state) {
        this.state = state;
    }
}
