package com.zaltatro.common.useraccount.app.auth;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.qq.auth.QqUiError;
import com.zaltatro.common.useraccount.entity.LoginAccountInfo;

/**
 * Receives the outcome of a QQ authorization made from a page: the signed-in user's id, the stored
 * account info, and whether the page is still there (enabled) or the user cancelled.
 */
public abstract class QqAuthCallback {
    protected final AuthPageView view;
    protected final AuthPresenter presenter;
    protected final String userId;
    protected LoginAccountInfo loginInfo;
    protected boolean enabled = true;
    protected boolean canceled;

    public QqAuthCallback(AuthPageView view, AuthPresenter presenter) {
        this.view = view;
        this.presenter = presenter;
        this.userId = AppPreferences.getInstance().getUserId();
    }

    public abstract void onAuthSuccess(LoginAccountInfo loginAccountInfo);

    public abstract void onAuthError(QqUiError qqUiError);

    public void onAuthCancel() {
        canceled = true;
    }

    public void onDestroy() {
        enabled = false;
    }
}
