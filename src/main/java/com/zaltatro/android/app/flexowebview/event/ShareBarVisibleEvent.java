package com.zaltatro.android.app.flexowebview.event;

/**
 * 网页要求显示或隐藏分享栏
 */
public class ShareBarVisibleEvent {
    private final boolean show;

    public ShareBarVisibleEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
