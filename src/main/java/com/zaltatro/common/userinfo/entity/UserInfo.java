package com.zaltatro.common.userinfo.entity;

/**
 * 当前登录用户的身份（UserEnvironment.getUserInfo）：用户 id 与登录 token。
 */
public class UserInfo {
    public long userId;
    public String token;

    public UserInfo() {
    }

    public UserInfo(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
