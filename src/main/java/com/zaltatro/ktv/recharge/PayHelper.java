package com.zaltatro.ktv.recharge;

import android.app.Activity;

/**
 * Stand-in for the bank card (UnionPay) payment SDK helper, a billing service that is not rebuilt:
 * it only keeps the paying activity and starts no payment, so a bank card order stays unpaid.
 */
public class PayHelper {

    private final Activity activity;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    /** 换支付方式的弹窗交回页面：去充值页按 amount 充值 */
    public interface PayListener {
        void openMyProperty(int amount);
    }
}
