package com.zaltatro.common.qq.auth;

import com.tencent.tauth.UiError;

/**
 * QQ登录或取用户信息失败的原因：错误码、说明和详情。
 */
public class QqUiError {

    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public QqUiError(UiError error) {
        this.errorCode = error.errorCode;
        this.errorMessage = error.errorMessage;
        this.errorDetail = error.errorDetail;
    }
}
