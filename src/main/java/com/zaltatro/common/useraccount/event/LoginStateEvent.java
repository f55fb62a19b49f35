package com.zaltatro.common.useraccount.event;

/**
 * 登录状态的变化：state 3 为开始在线登录，10 为登录失败（message 为错误码）
 */
public class LoginStateEvent {
    private final int state;
    private final String message;

    public LoginStateEvent(int state, String message) {
        this.state = state;
        this.message = message;
    }

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
