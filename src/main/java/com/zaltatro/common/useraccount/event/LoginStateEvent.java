package com.zaltatro.common.useraccount.event;

/**
 * 登录状态的变化：code 3 为开始在线登录，10 为登录失败（message 为错误码）
 */
public class LoginStateEvent {
    private final int code;
    private final String message;

    public LoginStateEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
