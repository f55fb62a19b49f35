package com.zaltatro.android.app.fanxing.common.entity;

/**
 * 一次请求的失败：服务器的错误码和给用户看的提示。
 */
public class FanxingError {
    private final int errorCode;
    private final String message;

    public FanxingError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
