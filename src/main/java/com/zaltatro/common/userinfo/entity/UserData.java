package com.zaltatro.common.userinfo.entity;

/**
 * 当前登录用户的资料（UserEnvironment.getUserData），带出用户 id 与登录 token。
 */
public class UserData implements java.io.Serializable {
    public long userId;
    public String token;

    public UserData() {
    }

    public UserData(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
