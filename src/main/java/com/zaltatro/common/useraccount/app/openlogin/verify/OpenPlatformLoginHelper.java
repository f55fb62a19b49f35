package com.zaltatro.common.useraccount.app.openlogin.verify;

import com.zaltatro.common.utils.ToastUtils;

/**
 * Stand-in for signing in by binding an open-platform (QQ/WeChat) account (the web page's type 3):
 * those sign-in SDKs are stand-ins here, so it never signs in; it tells the user to take another
 * way and reports the login as failed.
 */
public class OpenPlatformLoginHelper {
    static final int TYPE_BIND_LOGIN = 3;

    private SecondVerifyHost host;
    private final String source;

    public OpenPlatformLoginHelper(SecondVerifyHost host, String source) {
        this.host = host;
        this.source = source;
    }

    public void login(String data) {
        if (host == null) {
            return;
        }
        ToastUtils.show(host.getAttachActivity(), "暂不支持该登录方式，请使用手机号登录");
        host.reportLoginResult(TYPE_BIND_LOGIN, false);
    }

    public void release() {
        host = null;
    }
}
