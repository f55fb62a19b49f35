package com.zaltatro.common.useraccount.app.login;

import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.zaltatro.common.useraccount.entity.WeiboAccountInfo;

/**
 * Events of WeiboLoginHelper: start, success with the token and uid, error, cancel, and the user
 * info (nickname, location, avatar, gender) once fetched.
 */
public interface WeiboLoginCallback {
    void onLoginStart();

    void onLoginSuccess(WeiboAccountInfo info);

    void onLoginError(WbConnectErrorMessage error);

    void onLoginCancel();

    void onUserInfoReady(WeiboAccountInfo info);
}
