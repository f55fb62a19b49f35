package com.zaltatro.common.useraccount.entity;

import android.content.Context;
import android.text.TextUtils;

/**
 * 帐号服务的一次回答：status 为 1 成功；失败时 errorCode、errorMessage 为服务器给的错误码和原因
 */
public class LoginResponse {
    private int status;
    private int errorCode;
    private String errorMessage;

    public LoginResponse(int status, int errorCode, String errorMessage) {
        this.status = status;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** 给用户看的提示：有服务器原因时用它，否则带上错误码的通用提示 */
    public static String getErrorTip(Context context, int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        }
        return "操作失败，请稍后重试(" + errorCode + ")";
    }

    public static String getLoginErrorTip(Context context, int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        }
        return "登录失败，请稍后重试(" + errorCode + ")";
    }
}
