package com.zaltatro.fanxing.plugin.dynamic.entrance.thirdpart;

/**
 * 第三方支付（银联等）的结果。
 */
public interface ThirdPartPay {

    interface PayCallback {
        void onPayResult(boolean isSuccess);
    }
}
