package com.zaltatro.common.useraccount.entity;

/**
 * 手机号登录（短信验证码或运营商一键登录）的附加信息：要登录/验证的用户 id，一键登录的运营商凭证，
 * 以及注册时带上的第三方资料
 */
public class PhoneLoginExtra {

    /** 第三方帐号的资料，注册新帐号时一并提交 */
    public static class ThirdProfile {
        public String nickname;
        public int sex;
        public String photo;
        public boolean isThird;
        public int thirdType;
        public String verifyData;
    }

    /** 一键登录 SDK 返回的令牌信息 */
    public static class TokenInfo {
        public long atExpiresIn;
        public int loginMode;
        public String refreshToken;
        public long rfExpiresIn;
    }

    String userId;
    String verifyUserId;
    boolean oneKeyLogin;
    String accessId;
    String accessKey;
    String commOper;
    String accessToken;
    ThirdProfile thirdProfile;
    TokenInfo tokenInfo;

    public String getUserId() {
        return userId;
    }

    /** 手机号名下有多个帐号时，用户选中的帐号 */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVerifyUserId() {
        return verifyUserId;
    }

    public boolean isOneKeyLogin() {
        return oneKeyLogin;
    }


    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getCommOper() {
        return commOper;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public ThirdProfile getThirdProfile() {
        return thirdProfile;
    }

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }
}
