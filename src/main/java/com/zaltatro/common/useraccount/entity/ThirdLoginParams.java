package com.zaltatro.common.useraccount.entity;

/**
 * 一次第三方（开放平台）登录的参数：平台号、openId、授权得到的 accessToken，计时起点，
 * 可选的绑定手机号与短信验证码、要验证的用户 id 以及微信授权码 thirdCode
 */
public class ThirdLoginParams {
    public boolean autoLogin;
    public String openId;
    public int platform;
    public String accessToken;
    public long loginStart;
    public long clockStart;
    public String phone;
    public String smsCode;
    public String userId;
    public String thirdCode;
}
