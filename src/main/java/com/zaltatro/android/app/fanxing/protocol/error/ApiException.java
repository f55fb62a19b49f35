package com.zaltatro.android.app.fanxing.protocol.error;

/**
 * 接口返回失败状态：服务器给出的错误码和提示
 */
public class ApiException extends Exception {

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
