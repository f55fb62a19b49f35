package com.zaltatro.android.app.flexowebview;

/**
 * 网页告知的侧滑返回状态（0 不能侧滑，1 有横幅时可侧滑，2 可侧滑）和横幅高度
 */
public class SwipeBackEvent {
    private final int swipeState;
    private final double height;

    public SwipeBackEvent(int swipeState, double height) {
        this.swipeState = swipeState;
        this.height = height;
    }

    public int getSwipeState() {
        return swipeState;
    }

    public double getHeight() {
        return height;
    }
}
