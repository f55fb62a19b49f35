package com.zaltatro.common.base;

/**
 * 主界面导航：切换到第index个主tab
 */
public class MainNavigationEvent {

    private final int index;
    private final boolean smoothScroll;
    private final boolean fromUser;

    public MainNavigationEvent(int index) {
        this(index, false, false);
    }

    public MainNavigationEvent(int index, boolean smoothScroll, boolean fromUser) {
        this.index = index;
        this.smoothScroll = smoothScroll;
        this.fromUser = fromUser;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public boolean isFromUser() {
        return fromUser;
    }
}
