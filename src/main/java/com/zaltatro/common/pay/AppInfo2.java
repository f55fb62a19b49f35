package com.zaltatro.common.pay;

import android.app.Activity;
import android.os.Bundle;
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

    /** The answer to signing a monthly payment agreement (resultCode 9000 signed, 6001 cancelled). */
    public interface AgreementCallback {
        void onResult(int resultCode, String message, Bundle data);
    }

    /**
     * Signing a monthly payment agreement: never signs; answers the callback, as the SDK does, with
     * 6001 (the user cancelled), or with 9000 and a signed-page answer only when a test made it
     * answer paid.
     */
    public void signAgreement(Activity activity, AgreementCallback callback, String agreementParams) {
        if (callback == null) {
            return;
        }
        Bundle data = new Bundle();
        if (answerPaid) {
            data.putString("alipay_user_agreement_page_sign_response", "{\"code\":10000}");
            callback.onResult(Integer.parseInt(STATUS_PAID), "", data);
        } else {
            callback.onResult(Integer.parseInt(STATUS_CANCELLED), "操作已经取消。", data);
        }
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
