package com.zaltatro.common.useraccount.entity;

/**
 * 登录时一并绑定的手机号：短信验证码、手机号，force 为 1 时强制绑定（手机号已绑其他帐号时改绑）
 */
public class MobileBindInfo {
    public String code;
    public String mobile;
    public int force;

    public int getForce() {
        return force;
    }
}
