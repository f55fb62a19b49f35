package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的头部收起（COLLAPSED）或展开（EXPANDED）了。
 */
public class ScrollStateEvent {

    public static final int COLLAPSED = 1;
    public static final int EXPANDED = 2;

    public final int state;

    public ScrollStateEvent(int state) {
        this.state = state;
    }
}
