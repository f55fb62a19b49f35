package com.zaltatro.ktv.android.sendgift.event;

/**
 * 送礼面板显示（1）或收起（2）。
 */
public class DialogVisibilityEvent {
    public final int state;

    public DialogVisibilityEvent(int state) {
        this.state = state;
    }
}
