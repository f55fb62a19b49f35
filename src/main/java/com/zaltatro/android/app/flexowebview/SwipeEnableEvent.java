package com.zaltatro.android.app.flexowebview;

/**
 * 网页要求打开或关闭侧滑返回
 */
public class SwipeEnableEvent {
    private final boolean canSwipe;

    public SwipeEnableEvent(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public boolean isCanSwipe() {
        return canSwipe;
    }
}
