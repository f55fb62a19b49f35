package com.zaltatro.common.useraccount.app.openlogin;

import android.app.Activity;

/**
 * 开放平台（QQ、微信）授权的结果：partner 1 是 QQ，2 是微信（微信给授权码 thirdCode）。
 */
public interface AuthCallback {
    void onAuthSuccess(int partner, String openId, String accessToken, String thirdCode);

    void onAuthFail();

    /** 发起授权的页面 */
    Activity getAttachActivity();
}
