package com.zaltatro.ktv.android.withdrawscash.constant;

/**
 * 提现到账方式，getValue 是提交提现时发给服务器的 payType。
 */
public enum PayType {
    PAY_TYPE_BANK(1),
    PAY_TYPE_ALIPAY(2);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
