/*
 * Front end for QQ login that guards listener holders and forwards each call to a QQLogin built
 * from the app id and context. Results reach the caller through the listener the holder supplies.
 * A failed result hand-off shows a toast, while login and user-info calls with a null holder
 * return silently. The static block runs SdkInit.init once when the class loads.
 */
package com.zaltatro.common.qq.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import sdkinit.SdkInit;
import com.zaltatro.common.qq.impl.QQLogin;
import com.zaltatro.common.utils.ToastUtils;

public class LoginDelegate {
    private QQLogin qqLogin;

    static {
        SdkInit.init();
    }

    public LoginDelegate(String appID, Context context) {
        qqLogin = new QQLogin(appID, context);
    }

    public void handleLoginResult(Intent data, LoginListenerHolder loginListenerHolder) {
        // qqLogin is set in the constructor, so in practice it is the missing holder that triggers
        // the failure toast and skips result handling.
        if (qqLogin == null || loginListenerHolder == null) {
            ToastUtils.show(KGCommonApplication.getContext(), "登陆失败，请再试一下");
            return;
        }
        qqLogin.handleLoginResult(data, loginListenerHolder.getListener());
    }

    public boolean isSessionValid() {
        return qqLogin.isSessionValid();
    }

    public void login(Activity activity, String scope, LoginListenerHolder loginListenerHolder) {
        // Without a holder there is no listener to report to, so login is not started at all.
        if (loginListenerHolder == null) {
            return;
        }
        qqLogin.login(activity, scope, loginListenerHolder.getListener());
    }

    public void fetchUserInfo(Context context, LoginListenerHolder userInfoListenerHolder) {
        // The listener supplied by the holder receives the user info. The request needs a session
        // already set on the wrapped instance, either by login or by setAccessToken and setOpenId.
        if (userInfoListenerHolder == null) {
            return;
        }
        qqLogin.fetchUserInfo(context, userInfoListenerHolder.getListener());
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqLogin.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqLogin.setOpenId(openId);
    }

    public void logout() {
        if (qqLogin != null) {
            qqLogin.logout();
        }
    }
}
