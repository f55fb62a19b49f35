package com.zaltatro.android.app.playbar;

/**
 * 页面要求显示或隐藏底部播放条。
 */
public class PlayBarEvent {
    private final boolean show;

    public PlayBarEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
