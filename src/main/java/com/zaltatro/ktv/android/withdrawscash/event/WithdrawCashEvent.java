package com.zaltatro.ktv.android.withdrawscash.event;

/**
 * 提现相关场景里的充值结果：是否成功、金额（元）和说明。
 */
public class WithdrawCashEvent {
    public final boolean success;
    public final int amount;
    public final String msg;

    public WithdrawCashEvent(boolean success, int amount, String msg) {
        this.success = success;
        this.amount = amount;
        this.msg = msg;
    }
}
