package com.zaltatro.android.app.flexowebview.event;

/**
 * 网页里的一笔支付有了结果，带订单号
 */
public class PayStatusEvent {
    private final String orderId;

    public PayStatusEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
