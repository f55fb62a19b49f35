package com.zaltatro.common.useraccount.entity;

/**
 * 要和本次帐号登录关联的第三方身份：平台（partnerId）、openId 和授权得到的 accessToken
 */
public class ThirdPartyLoginInfo {
    private final int partnerId;
    private final String openId;
    private final String accessToken;

    public ThirdPartyLoginInfo(int partnerId, String openId, String accessToken) {
        this.partnerId = partnerId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
