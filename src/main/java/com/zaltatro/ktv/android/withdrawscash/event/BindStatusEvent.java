package com.zaltatro.ktv.android.withdrawscash.event;

/**
 * 请求解除绑定：status 1 为支付宝，2 为银行卡，对应的解绑页收到后发起解绑
 */
public class BindStatusEvent {
    public int status;

    public BindStatusEvent(int status) {
        this.status = status;
    }
}
