/*
 * Wraps a Tencent SDK instance created for one app id. It exposes login, session checks, token and
 * open-id setters, and user-info fetching. Results are reported through the IUiListener taken from
 * a LoginListener. The static block runs SdkInit.init before the first instance is created.
 */
package com.zaltatro.common.qq.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import sdkinit.SdkInit;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

public class QQLogin {

    private Tencent mTencent;

    static {
        SdkInit.init();
    }

    public QQLogin(String appID, Context context) {
        // Every instance method below works on this one Tencent instance, so the session set by
        // login or by the setters belongs to it.
        mTencent = Tencent.createInstance(appID, context);
    }

    public void handleLoginResult(Intent data, LoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        // Static SDK call: the login result in the intent is passed to the listener without
        // touching this instance.
        Tencent.handleResultData(data, loginListener.getUiListener());
    }

    public boolean isSessionValid() {
        return mTencent.isSessionValid();
    }

    public void login(Activity activity, String scope, LoginListener loginListener) {
        mTencent.login(activity, scope, loginListener.getUiListener());
    }

    public void fetchUserInfo(Context context, LoginListener loginListener) {
        if (loginListener == null) {
            return;
        }
        // The request uses whatever QQ token the Tencent instance currently holds.
        UserInfo info = new UserInfo(context, mTencent.getQQToken());
        info.getUserInfo(loginListener.getUiListener());
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mTencent.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mTencent.setOpenId(openId);
    }

    public void logout() {

    }
}
