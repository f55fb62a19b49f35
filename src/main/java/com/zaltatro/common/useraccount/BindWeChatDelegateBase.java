package com.zaltatro.common.useraccount;

import com.zaltatro.common.useraccount.app.login.WeixinLoginCallback;
import com.zaltatro.common.useraccount.app.login.WeixinLoginHelper;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;
import com.zaltatro.common.wxapi.WxLoginHelper;

/**
 * Runs a WeChat authorization for the bind page and hands its outcome to the subclass: a token on
 * success; on failure the page's third-party account, if it was opened with one.
 */
public abstract class BindWeChatDelegateBase implements WeixinLoginCallback {
    protected final BindWeChatFragment fragment;
    private final WeixinLoginHelper loginHelper;

    public BindWeChatDelegateBase(BindWeChatFragment fragment) {
        this.fragment = fragment;
        this.loginHelper = new WeixinLoginHelper(this);
    }

    public void startBind() {
        onPrepare();
        loginHelper.loginWithWeixin();
    }

    public void onDestroy() {
        loginHelper.cancelRequests();
    }

    abstract void onPrepare();

    abstract void onFinish();

    abstract void onWeChatSuccess(WeChatBindSuccess success);

    abstract void onWeChatFailure(LoginAccountInfo loginAccountInfo);

    private void fail() {
        fragment.dismissProgressDialog();
        LoginAccountInfo account = fragment.getAccountInfo();
        if (account != null) {
            onWeChatFailure(account);
        }
        onFinish();
    }

    @Override
    public void onLoginStart() {
        fragment.showProgressDialog();
    }

    @Override
    public void onLoginCancel() {
        fragment.dismissProgressDialog();
        onFinish();
    }

    @Override
    public void onWeixinUnavailable() {
        fail();
    }

    @Override
    public void onLoginError(int errCode) {
        fail();
    }

    @Override
    public void onAuthCodeReceived() {
    }

    @Override
    public void onLoginSuccess(WeChatBindSuccess success) {
        onWeChatSuccess(success);
        onFinish();
    }

    @Override
    public void onCachedLoginMissing() {
        fail();
    }

    @Override
    public void onCachedLoginReady(WeChatBindSuccess success) {
        onLoginSuccess(success);
    }

    @Override
    public void onWeixinError(WxLoginHelper.Flags flags) {
        fail();
    }
}
