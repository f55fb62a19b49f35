/*
 * Drives a QQ login: login() lazily builds a LoginDelegate and starts authorization from the
 * calling activity, the host activity forwards its result through onActivityResult, and the shared
 * listener parses the returned JSON into a LoginAccountInfo before reporting to QqLoginCallback.
 * The delegate field is shared by every method; it is null until login() and again after logout(),
 * and while it is null onActivityResult and fetchUserInfo do nothing. The activity is held weakly,
 * so login() skips authorization once the activity has been collected.
 */
package com.zaltatro.common.useraccount.app.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.qq.auth.QqUiError;
import com.zaltatro.common.qq.delegate.LoginDelegate;
import com.zaltatro.common.qq.delegate.LoginListenerHolder;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class QqLoginHelper {
    LoginDelegate qqApi;
    LoginAccountInfo userInfo;
    QqLoginCallback callback;
    private WeakReference<Activity> activityRef;

    /**
     * One listener serves both the login call and handleLoginResult; it adds a stat event and
     * forwards each outcome to the callback, while the base class only logs.
     */
    LoginListenerHolder listener = new QqAuthCallback() {

        @Override
        public void onError(QqUiError qqUiError) {
            super.onError(qqUiError);
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "KTV_LOGIN_FAIL", "4");
            if (callback != null) {
                callback.onLoginError(qqUiError.errorCode);
            }
        }

        @Override
        protected void handleLoginJson(JSONObject json) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe-log", "doComplete");
            }
            long expires_in = 0;
            String openid = "";
            String token = "";
            // A parse failure is logged and reported as an error, not as success.
            try {
                token = json.getString("access_token");
                openid = json.getString("openid");
                expires_in = json.getLong("expires_in");
                // A missing key makes getString or getLong throw before this check. An empty token
                // or openid only skips storing them on the delegate; success is still reported
                // below with those values.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(String.valueOf(expires_in)) && !TextUtils.isEmpty(openid)) {
                    qqApi.setAccessToken(token, String.valueOf(expires_in));
                    qqApi.setOpenId(openid);
                }

            } catch (Exception e) {
                LogUtils.error(e);
                if (callback != null) {
                    callback.onLoginError(-1);
                }
                return;
            }
            userInfo = new LoginAccountInfo();
            userInfo.setAccessToken(token);
            userInfo.setOpenId(openid);
            userInfo.setExpiresIn(expires_in);
            if (callback != null) {
                callback.onLoginSuccess(userInfo);
            }
        }

        @Override
        public void onCancel() {
            super.onCancel();
            if (callback != null) {
                callback.onLoginCancel();
            }
        }

        @Override
        public void onComplete(Object result) {
            super.onComplete(result);
        }
    };

    public QqLoginHelper(QqLoginCallback callback, Activity callingActivity) {
        this.callback = callback;
        activityRef = new WeakReference<>(callingActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqApi == null) {
            return;
        }
        // Only request code 11101 is routed to the delegate; every other result is ignored.
        if (requestCode == 11101) {
            qqApi.handleLoginResult(data, listener);
        }
    }

    public void login() {
        try {
            if (qqApi == null) {
                // Built once and reused until logout() clears it.
                qqApi = new LoginDelegate("YOUR_QQ_APP_ID", KGCommonApplication.getContext());
            }
            if (qqApi != null && callback != null) {
                // onLoginStart fires even when the activity is gone and no authorization follows.
                callback.onLoginStart();
            }
            Activity act = activityRef.get();
            if (qqApi != null && act != null) {
                qqApi.login(act, "all", listener);
            }
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.error("jdoe-log", "QQ登录出现异常+" + e.getMessage());
                LogUtils.debug(Log.getStackTraceString(e));
            }
        }
    }

    public void fetchUserInfo() {
        try {
            // Without a valid session nothing is requested and no callback fires.
            if (qqApi != null && qqApi.isSessionValid()) {
                QqUserInfoCallback listener = new QqUserInfoCallback(this);
                qqApi.fetchUserInfo(KGCommonApplication.getContext(), listener);
            }
        } catch (Exception e) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe-log", "腾讯接口获取用户信息异常" + e.getMessage());
            }
        }
    }

    class QqAuthCallback extends LoginListenerHolder {
        @Override
        public void onComplete(Object response) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe-log", "onComplete");
            }
            // The response is assumed to be a JSONObject; any other type throws ClassCastException
            // here.
            handleLoginJson((JSONObject) response);
        }

        protected void handleLoginJson(JSONObject json) {
            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe-log", "doComplete");
            }
        }

        @Override
        public void onError(QqUiError uiError) {
        }

        @Override
        public void onCancel() {

            if (LogUtils.isDebug) {
                LogUtils.debug("jdoe-log", "onCancel");
            }
        }
    }

    public void logout() {
        if (qqApi != null) {
            qqApi.logout();
            // Clearing the field makes the next login() build a new delegate, and makes
            // onActivityResult ignore results until then.
            qqApi = null;
        }
    }
}
