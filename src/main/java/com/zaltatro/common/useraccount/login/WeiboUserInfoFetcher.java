package com.zaltatro.common.useraccount.login;

/**
 * 微博用户资料（stand-in）：资料来自微博开放平台这一外部登录服务，这里不接入，
 * 取到的资料各项为空（调用方对空的地区、头像、性别有自己的处理）。
 */
public class WeiboUserInfoFetcher {

    public static class WeiboUserInfoResult {
        public String marking;
        public String location;
        public String address;
        public String portraitUrl;
        public String gender;
    }

    public WeiboUserInfoResult fetch(String accessToken, String uid) {
        return new WeiboUserInfoResult();
    }
}
