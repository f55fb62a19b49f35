package com.zaltatro.common.useraccount.utils;

import com.zaltatro.common.useraccount.entity.LoginRequestInfo;
import com.zaltatro.common.useraccount.entity.LoginResult;
import com.zaltatro.common.useraccount.login.LoginApi;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录请求
 */
public class AccountLoginRequester {

    /**
     * Holds only the newest request; executeRequest cancels the previous one so only the latest
     * result reaches a callback.
     */
    private Subscription subscription;

    /**
     * Both methods are called on the main thread.
     */
    public interface Callback2 {
        void onSuccess(LoginResult loginResult);

        void onError(Throwable throwable);
    }

    public void requestLogin(String username, String password, Callback2 callback) {
        LoginRequestInfo loginRequestInfo = new LoginRequestInfo();
        loginRequestInfo.username = username;
        loginRequestInfo.password = password;
        // The type is fixed here; callers needing another type build the request and call
        // executeRequest themselves.
        loginRequestInfo.type = LoginApi.LOGIN_TYPE;
        executeRequest(loginRequestInfo, callback);
    }

    public void executeRequest(final LoginRequestInfo loginRequestInfo, final Callback2 callback) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<LoginResult>() {
            @Override
            public void call(Subscriber<? super LoginResult> subscriber) {
                // Runs on the io thread; an exception thrown by login is delivered to onError
                // rather than onSuccess.
                subscriber.onNext(new LoginApi().login(loginRequestInfo));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResult>() {

                    @Override
                    public void onNext(LoginResult loginResult) {
                        if (callback != null) {
                            callback.onSuccess(loginResult);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
    }

    /**
     * The field is kept after cancelling; unsubscribing it again later has no effect.
     */
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
