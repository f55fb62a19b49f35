package com.zaltatro.android.app.event;

/**
 * 网页通知"更多"弹窗的状态变了（show 为要显示）。
 */
public class MoreDialogEvent {

    public final boolean show;

    public MoreDialogEvent(boolean show) {
        this.show = show;
    }
}
