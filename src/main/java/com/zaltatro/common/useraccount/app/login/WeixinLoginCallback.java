/*
 * Declares the WeChat login events a WeixinLoginHelper reports: start, cancel, missing app, error
 * codes, code receipt, login success, and the outcome of a cached-profile refresh.
 */
package com.zaltatro.common.useraccount.app.login;

import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;
import com.zaltatro.common.wxapi.WxLoginHelper;

public interface WeixinLoginCallback {
    void onLoginStart();

    void onLoginCancel();

    void onWeixinUnavailable();

    void onLoginError(int errCode);

    void onAuthCodeReceived();

    void onLoginSuccess(WeChatBindSuccess success);

    void onCachedLoginMissing();

    void onCachedLoginReady(WeChatBindSuccess success);

    void onWeixinError(WxLoginHelper.Flags flags);
}
