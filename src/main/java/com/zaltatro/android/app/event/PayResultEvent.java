package com.zaltatro.android.app.event;

/**
 * 支付结果通知
 */
public class PayResultEvent {

    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
