package com.zaltatro.common.useraccount.entity;

import java.io.Serializable;

/**
 * 第三方（QQ/微信）授权后拿到的账号信息。
 */
public class LoginAccountInfo implements Serializable {
    private String openId;
    private String unionId;
    private String accessToken;
    private long expiresIn;
    private String nickname;
    private String avatarUrl;
    private int sex;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
