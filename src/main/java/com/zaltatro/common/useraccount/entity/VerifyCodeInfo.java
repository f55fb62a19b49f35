package com.zaltatro.common.useraccount.entity;

/**
 * 登录需要图形验证码时的信息：verifyKey 标识这次验证，inputCode 为用户输入的验证码，
 * code 为已保存的验证码（没有输入时使用）
 */
public class VerifyCodeInfo {
    public String verifyKey;
    public String inputCode;
    public String code;
}
