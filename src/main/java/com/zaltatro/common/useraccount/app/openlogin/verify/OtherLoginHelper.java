package com.zaltatro.common.useraccount.app.openlogin.verify;

import android.content.Intent;

import com.zaltatro.common.utils.ToastUtils;

/**
 * Stand-in for signing in with another account through the account service's own login page
 * (the web page's "其他" login, type 2): that service is not part of this app, so it never signs
 * in; it tells the user to take another way and reports the login as failed.
 */
public class OtherLoginHelper {
    static final int TYPE_OTHER_LOGIN = 2;

    private SecondVerifyHost host;
    private final String source;

    public OtherLoginHelper(SecondVerifyHost host, String source) {
        this.host = host;
        this.source = source;
    }

    public void login(String data) {
        if (host == null) {
            return;
        }
        ToastUtils.show(host.getAttachActivity(), "暂不支持该登录方式，请使用手机号登录");
        host.reportLoginResult(TYPE_OTHER_LOGIN, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        host = null;
    }
}
