package com.zaltatro.common.useraccount.app;

import android.support.v4.app.FragmentActivity;

/**
 * 第三方登录 (QQ、微信、微博) 的结果回到登录视图的接口。
 */
public interface PartyPlayer {

    /** 第三方授权成功, 接着用 openId 和 accessToken 登录 */
    void onThirdAuthSuccess(int partnerid, String accessToken, String openId, String account);

    boolean isNewUser();

    void onLoginFail(String message);

    /** message 为第三方帐号资料 (LoginAccountInfo、WeChatBindSuccess 或 WeiboAccountInfo) */
    void onLoginSuccess(Object message);

    FragmentActivity getAttachActivity();

    void notifyWebLoginSuccess();

    void showError(String message);
}
