package com.zaltatro.common.useraccount.login;

/**
 * 短信验证码校验的结果：status 为 1 表示通过，否则 code 为错误码、message 为服务器给的原因
 */
public class PhoneLoginResult {
    public int status;
    public int code;
    public String message;
}
