package com.zaltatro.common.useraccount.entity;

/**
 * 微博授权登录得到的帐号信息：授权 token 及有效期、微博 uid，随后取到的昵称（marking）、地区、头像和性别
 * （1 男，0 女）
 */
public class WeiboAccountInfo {
    private String accessToken;
    private String expiresTime;
    private String uid;
    private String marking;
    private String location;
    private String portraitUrl;
    private int gender = 1;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }

    public String getNickname() {
        return marking;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getSex() {
        return gender;
    }
}
