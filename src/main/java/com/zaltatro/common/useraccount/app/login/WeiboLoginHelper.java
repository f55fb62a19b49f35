/*
 * Runs a Weibo SSO login and then fills the resulting account with profile data. login() creates a
 * new WeiboSsoHandler for each attempt and authorizes through the inner listener; the host
 * activity must forward onActivityResult so the handler can finish. On success the token is saved
 * through UserAccountManager when valid and a WeiboAccountInfo is stored, which fetchUserInfo()
 * later reads and completes before calling onUserInfoReady.
 */
package com.zaltatro.common.useraccount.app.login;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.share.model.WeiboSsoHandler;
import com.zaltatro.common.social.weibo.auth.WeiboBaseListener;
import com.zaltatro.common.useraccount.UserAccountManager;
import com.zaltatro.common.useraccount.entity.WeiboAccountInfo;
import com.zaltatro.common.useraccount.login.WeiboUserInfoFetcher;
import com.zaltatro.common.useraccount.utils.WeiboTokenHolder;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

import java.lang.ref.WeakReference;

public class WeiboLoginHelper {
    private WeiboLoginCallback callback;
    private WeakReference<Activity> activityRef;
    private WeiboSsoHandler weiboSso;
    private WeiboAccountInfo userInfo;

    public WeiboLoginHelper(WeiboLoginCallback callback, Activity activity) {
        this.callback = callback;
        activityRef = new WeakReference<>(activity);
    }

    public void login() {
        // If the activity has been collected, login() does nothing and no callback fires.
        if (activityRef != null && activityRef.get() != null) {
            weiboSso = new WeiboSsoHandler(activityRef.get());
            if (weiboSso != null) {
                callback.onLoginStart();
            }
            weiboSso.authorize(new WeiboAuthCallback());
        }
    }

    public void fetchUserInfo() {
        // Does nothing until a login has succeeded and set userInfo.
        if (userInfo == null) {
            return;
        }
        String tokenString = userInfo.getAccessToken();
        String uid = userInfo.getUid();
        WeiboUserInfoFetcher.WeiboUserInfoResult userInfoResult = new WeiboUserInfoFetcher().fetch(tokenString, uid);
        String marking = userInfoResult.marking;
        String location = userInfoResult.location;
        String address = userInfoResult.address;
        // Location falls back to address only when it is null; an empty location is kept.
        if (location == null)location = address;
        String portraitUrl = userInfoResult.portraitUrl;
        String genderString = userInfoResult.gender;
        boolean isMale = true;
        // Only "f" maps to female; any other value, including null, counts as male and is stored
        // as gender 1.
        if ("f".equals(genderString)) {
            isMale = false;
        }
        userInfo.setMarking(marking);
        userInfo.setLocation(location);
        userInfo.setPortraitUrl(portraitUrl);
        userInfo.setGender(isMale?1:0);
        callback.onUserInfoReady(userInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboSso != null) {
            weiboSso.authorizeCallback(requestCode, resultCode, data);
        }
    }

    private class WeiboAuthCallback extends WeiboBaseListener {

        @Override
        public void onSuccess(Oauth2AccessToken response) {
            String token = response.getToken();
            String time = String.valueOf(response.getExpiresTime());
            String uid = response.getUid();
            WeiboTokenHolder holder = new WeiboTokenHolder(token, time);
            Activity activity = activityRef.get();
            // The token is saved only when the holder reports it valid and the activity is still
            // alive, but userInfo and onLoginSuccess follow either way.
            if (holder.isValid() && activity != null) {
                UserAccountManager.saveWeiboToken(activity, holder, uid);
            }
            userInfo = new WeiboAccountInfo();
            userInfo.setAccessToken(token);
            userInfo.setExpiresTime(time);
            userInfo.setUid(uid);
            callback.onLoginSuccess(userInfo);
        }

        @Override
        public void onFailure(WbConnectErrorMessage e) {
            callback.onLoginError(e);
        }

        @Override
        public void onCancel() {
            callback.onLoginCancel();
        }
    }
}
