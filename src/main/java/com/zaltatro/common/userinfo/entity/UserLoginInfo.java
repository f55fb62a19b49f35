package com.zaltatro.common.userinfo.entity;

/**
 * 当前登录信息（UserEnvironment.getUserLoginInfo）：用户 id 与登录 token。
 */
public class UserLoginInfo {
    public long userId;
    public String token;

    public UserLoginInfo() {
    }

    public UserLoginInfo(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
