package com.zaltatro.common.useraccount.entity;

/**
 * 请求短信验证码的手机号；要求图形校验时带上用户输入的校验码 checkCode 和校验弹窗的 checkKey
 */
public class PhoneLoginRequest {
    public final String phone;
    public final String checkCode;
    public final String checkKey;

    public PhoneLoginRequest(String phone) {
        this(phone, null, null);
    }

    public PhoneLoginRequest(String phone, String checkCode, String checkKey) {
        this.phone = phone;
        this.checkCode = checkCode;
        this.checkKey = checkKey;
    }
}
