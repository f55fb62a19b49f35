package com.zaltatro.common.useraccount.entity;

/**
 * 请求短信验证码的手机号
 */
public class PhoneLoginRequest {
    public final String phone;

    public PhoneLoginRequest(String phone) {
        this.phone = phone;
    }
}
