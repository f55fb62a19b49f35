package com.zaltatro.common.useraccount.entity;

/**
 * 微信授权/绑定成功（EventBus），带微信返回的令牌和资料。
 */
public class WeChatBindSuccess {
    private String openId;
    private String unionId;
    private String accessToken;
    private String refreshToken;
    private String nickname;
    private String coverUrl;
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

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /** The WeChat avatar: the cover url set from WeChat's profile. */
    public String getAvatarUrl() {
        return coverUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
