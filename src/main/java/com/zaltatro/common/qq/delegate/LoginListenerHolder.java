package com.zaltatro.common.qq.delegate;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zaltatro.common.qq.auth.QqUiError;
import com.zaltatro.common.qq.impl.LoginListener;

/**
 * QQ登录、取用户信息的回调：把QQ接口的结果（完成、出错、取消）交给子类。
 */
public abstract class LoginListenerHolder {

    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            LoginListenerHolder.this.onComplete(response);
        }

        @Override
        public void onError(UiError error) {
            LoginListenerHolder.this.onError(new QqUiError(error));
        }

        @Override
        public void onCancel() {
            LoginListenerHolder.this.onCancel();
        }

        @Override
        public void onWarning(int code) {
        }
    };

    private final LoginListener listener = new LoginListener() {
        @Override
        public IUiListener getUiListener() {
            return uiListener;
        }
    };

    public LoginListener getListener() {
        return listener;
    }

    public abstract void onComplete(Object response);

    public abstract void onError(QqUiError error);

    public abstract void onCancel();
}
