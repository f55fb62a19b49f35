package com.zaltatro.common.useraccount.util;

/**
 * 支付结果码换成告诉网页的错误码：用户取消（支付宝 6001、签约 60001，微信 -2）为 100009，其余失败为 100000。
 */
public class PayErrorCodes {

    public static final int CANCELLED = 100009;
    public static final int FAILED = 100000;

    public static int convert(int payResultCode) {
        if (payResultCode == 6001 || payResultCode == 60001 || payResultCode == -2) {
            return CANCELLED;
        }
        return FAILED;
    }
}
