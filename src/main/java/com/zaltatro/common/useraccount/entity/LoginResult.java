package com.zaltatro.common.useraccount.entity;

/**
 * 一次登录请求的结果：success 为 true 表示登录成功，否则 errorMessage 为给用户看的原因。
 */
public class LoginResult {
    public final boolean success;
    public final String errorMessage;

    public LoginResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }
}
