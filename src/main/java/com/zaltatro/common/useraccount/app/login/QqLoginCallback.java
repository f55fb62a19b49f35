package com.zaltatro.common.useraccount.app.login;

import com.zaltatro.common.useraccount.entity.LoginAccountInfo;

/**
 * Events of QqLoginHelper: start, success with the token and open id, QQ's error code, cancel.
 */
public interface QqLoginCallback {
    void onLoginStart();

    void onLoginSuccess(LoginAccountInfo info);

    void onLoginError(int errorCode);

    void onLoginCancel();
}
