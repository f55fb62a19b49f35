package com.zaltatro.common.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the Alipay payment SDK (a billing service, not rebuilt). pay() never takes money: it
 * answers the handler, as the SDK does, with message {@code what} whose obj is the result text,
 * "resultStatus={6001}" (the user cancelled). Only a test may make it answer paid
 * ("resultStatus={9000}") through {@link #setAnswerPaid(boolean)}.
 */
public class AppInfo2 {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static volatile boolean answerPaid = false;

    /** For tests only: the next payments answer paid (true) or cancelled (false, the default). */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void pay(Activity activity, Handler handler, int what, String orderParams) {
        if (handler == null) {
            return;
        }
        String status = answerPaid ? STATUS_PAID : STATUS_CANCELLED;
        String memo = answerPaid ? "" : "操作已经取消。";
        Message.obtain(handler, what, "resultStatus={" + status + "};memo={" + memo + "};result={}").sendToTarget();
    }

    /** The resultStatus of a result text that pay() sent, or "" when it has none. */
    public static String getResultStatus(String result) {
        if (result == null) {
            return "";
        }
        int start = result.indexOf("resultStatus={");
        if (start < 0) {
            return "";
        }
        start += "resultStatus={".length();
        int end = result.indexOf('}', start);
        return end < 0 ? "" : result.substring(start, end);
    }
}
