// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken), which no
// package registry serves. The stand-in SDK never signs in; this holds what it is given.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;
    private final String uid;

    public Oauth2AccessToken(String token, long expiresTime, String uid) {
        this.token = token;
        this.expiresTime = expiresTime;
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getUid() {
        return uid;
    }
}
