package com.zaltatro.ktv.android.withdrawscash.event;

/**
 * 解除绑定成功：type 1 为支付宝，2 为银行卡
 */
public class BindResultEvent {
    public int type;

    public BindResultEvent(int type) {
        this.type = type;
    }
}
