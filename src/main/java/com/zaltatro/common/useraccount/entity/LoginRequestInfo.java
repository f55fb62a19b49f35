package com.zaltatro.common.useraccount.entity;

/**
 * 一次帐号登录请求的内容：用户名（或手机号）、密码和登录方式
 */
public class LoginRequestInfo {
    public String username;
    public String password;
    public int type;
}
