package com.zaltatro.common.useraccount.app.auth;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.WeChatBindSuccess;

/**
 * Receives the outcome of a WeChat authorization made from a page: the signed-in user's id, the
 * stored result, and whether the page is still there (enabled) or the user cancelled.
 */
public abstract class WeixinAuthCallback {
    protected final AuthPresenter presenter;
    protected final AuthPageView page;
    protected final String userId;
    protected WeChatBindSuccess bindInfo;
    protected boolean enabled = true;
    protected boolean canceled;

    public WeixinAuthCallback(AuthPresenter presenter, AuthPageView page) {
        this.presenter = presenter;
        this.page = page;
        this.userId = AppPreferences.getInstance().getUserId();
    }

    public abstract void onAuthSuccess(WeChatBindSuccess bindSuccess);

    public abstract void onAuthError();

    public void onAuthCancel() {
        canceled = true;
    }

    public void onDestroy() {
        enabled = false;
    }
}
