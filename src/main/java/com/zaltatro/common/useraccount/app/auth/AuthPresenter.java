package com.zaltatro.common.useraccount.app.auth;

import com.zaltatro.common.useraccount.entity.BindResult;
import com.zaltatro.common.useraccount.login.ThirdBindProtocol;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Sends the bind request of a WeChat (source 36) or QQ (source 1) authorization through the
 * built third-party bind protocol (a sign-in service stand-in: nothing is ever bound).
 */
public class AuthPresenter {
    private boolean binding;
    private BindResult lastResult;

    public void setBinding(boolean binding) {
        this.binding = binding;
    }

    public boolean isBinding() {
        return binding;
    }

    public BindResult getLastResult() {
        return lastResult;
    }

    public void bindWeixin(String openId, String userId, String accessToken, String unionId, boolean async, String refreshToken) {
        bind(36, userId, openId, accessToken, async);
    }

    public void bindQq(String openId, String userId, String accessToken, long expiresIn, boolean async) {
        bind(1, userId, openId, accessToken, async);
    }

    private void bind(final int sourceType, final String userId, final String openId, final String accessToken, boolean async) {
        Observable<BindResult> request = Observable.create(new Observable.OnSubscribe<BindResult>() {
            @Override
            public void call(Subscriber<? super BindResult> subscriber) {
                subscriber.onNext(new ThirdBindProtocol().request(sourceType, userId, openId, "", accessToken));
                subscriber.onCompleted();
            }
        });
        if (async) {
            request = request.subscribeOn(Schedulers.io());
        }
        request.subscribe(new Subscriber<BindResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                lastResult = null;
                binding = false;
            }

            @Override
            public void onNext(BindResult result) {
                lastResult = result;
                binding = false;
            }
        });
    }
}
