package com.zaltatro.common.pay.third;

import android.app.Activity;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.plugin.dynamic.entrance.thirdpart.ThirdPartPay;

/**
 * Stand-in for the third-party (UnionPay) payment SDK, a billing service this app does not hold:
 * nothing is ever paid, every payment answers "not paid" at once.
 */
public class ThirdPayHelper {

    /** mode "00" is the SDK's production mode */
    public static void pay(Activity activity, String orderId, String extra, String payKey, String mode,
                           ThirdPartPay.PayCallback callback) {
        LogUtils.debug("ThirdPayHelper", "pay mode " + mode + ": no payment SDK");
        if (callback != null) {
            callback.onPayResult(false);
        }
    }
}
