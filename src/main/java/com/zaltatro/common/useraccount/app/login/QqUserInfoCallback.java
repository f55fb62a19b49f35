package com.zaltatro.common.useraccount.app.login;

import com.zaltatro.common.qq.auth.QqUiError;
import com.zaltatro.common.qq.delegate.LoginListenerHolder;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * QQ 用户信息的回调：把昵称、头像、性别写进 QqLoginHelper 登录时拿到的账号信息。
 */
public class QqUserInfoCallback extends LoginListenerHolder {
    private final WeakReference<QqLoginHelper> helperRef;

    public QqUserInfoCallback(QqLoginHelper helper) {
        helperRef = new WeakReference<>(helper);
    }

    @Override
    public void onComplete(Object response) {
        QqLoginHelper helper = helperRef.get();
        if (helper == null || helper.userInfo == null || !(response instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response;
        helper.userInfo.setNickname(json.optString("nickname"));
        helper.userInfo.setAvatarUrl(json.optString("figureurl_qq_2", json.optString("figureurl_qq_1")));
        // QQ 的性别是“男”/“女”
        helper.userInfo.setSex("女".equals(json.optString("gender")) ? 0 : 1);
    }

    @Override
    public void onError(QqUiError error) {
        LogUtils.debug("jdoe-log", "QQ user info failed: " + (error == null ? "" : error.errorCode));
    }

    @Override
    public void onCancel() {
    }
}
