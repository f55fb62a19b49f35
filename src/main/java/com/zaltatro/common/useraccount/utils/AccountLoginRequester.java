/*
 * Looks up the accounts bound to a phone number and SMS code, and logs in with a username and
 * password, running each blocking network call off the main thread. Both use RxJava: the work runs
 * on the io scheduler and the callback fires on the Android main thread. Both share one
 * subscription slot. Starting either request, or calling cancel, unsubscribes whichever request is
 * still pending, and that request's callback is then not delivered.
 */
package com.zaltatro.common.useraccount.utils;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.entity.AccountCheckResult;
import com.zaltatro.common.useraccount.entity.AccountItem;
import com.zaltatro.common.useraccount.entity.LoginRequestInfo;
import com.zaltatro.common.useraccount.entity.LoginResult;
import com.zaltatro.common.useraccount.login.LoginApi;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 登录请求
 */
public class AccountLoginRequester {
    /**
     * 查询手机号名下帐号的地址，回答 {"status":1,"data":[{"userid":"..."}]}
     */
    public static final ConfigKey PHONE_ACCOUNTS_URL = new ConfigKey("useraccount.url.phone_accounts");
    private static final String DEFAULT_PHONE_ACCOUNTS_URL = "http://login.user.example/v1/phone_accounts";

    /**
     * Holds the single in-flight request. query and executeRequest each unsubscribe the previous
     * one before replacing it.
     */
    private Subscription subscription;

    public interface Callback2 {
        void onSuccess(LoginResult loginResult);

        void onError(Throwable throwable);
    }

    public interface Callback {
        void onResult(AccountCheckResult accountCheckResult);

        void onError(Throwable throwable);
    }

    /**
     * 用手机号和短信验证码查询名下的帐号（一个号码绑定了多个帐号时让用户选一个）
     */
    public void query(final String phone, final String code, final Callback callback) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The lookup runs inside map on the io scheduler, so an exception thrown by queryAccounts
        // reaches onError instead of onResult.
        subscription = Observable.just(phone).map(new Func1<String, AccountCheckResult>() {
            @Override
            public AccountCheckResult call(String mobile) {
                return queryAccounts(mobile, code);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AccountCheckResult>() {
            @Override
            public void onNext(AccountCheckResult result) {
                if (callback != null) {
                    callback.onResult(result);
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

    private AccountCheckResult queryAccounts(String phone, String code) {
        // An empty or missing configured address falls back to the built-in default. The config
        // key is also passed to the client alongside the resolved address.
        String url = MainConfigManager.getInstance().getString(PHONE_ACCOUNTS_URL);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        params.put("code", code);
        KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false, PHONE_ACCOUNTS_URL,
                TextUtils.isEmpty(url) ? DEFAULT_PHONE_ACCOUNTS_URL : url, params);
        AccountCheckResult result = new AccountCheckResult();
        // With no response or no body, the freshly created result comes back unchanged, so its
        // status is whatever AccountCheckResult starts with.
        if (response == null || response.getResponseBytes() == null) {
            return result;
        }
        try {
            // The body is decoded as UTF-8. A missing status reads as 0 and a missing data array
            // leaves the list empty; each entry adds its userid, or an empty string when that
            // field is absent. Example: {"status":1,"data":[{"userid":"a"},{"userid":"b"}]} gives
            // status 1 with accounts a and b.
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
            result.status = json.optInt("status");
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                result.accounts.add(new AccountItem(data.getJSONObject(i).optString("userid")));
            }
        } catch (Exception e) {
            // Any parse failure forces status 0, but accounts added before the failure stay in the
            // list.
            result.status = 0;
        }
        return result;
    }

    public void requestLogin(String username, String password, Callback2 callback) {
        LoginRequestInfo loginRequestInfo = new LoginRequestInfo();
        loginRequestInfo.username = username;
        loginRequestInfo.password = password;
        // The username/password path always sends LoginApi.LOGIN_TYPE as the login type.
        loginRequestInfo.type = LoginApi.LOGIN_TYPE;
        executeRequest(loginRequestInfo, callback);
    }

    public void executeRequest(final LoginRequestInfo loginRequestInfo, final Callback2 callback) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Emits exactly one LoginResult from the blocking login call and then completes.
        // onCompleted is ignored, so callers only ever hear onSuccess or onError.
        subscription = Observable.create(new Observable.OnSubscribe<LoginResult>() {
            @Override
            public void call(Subscriber<? super LoginResult> subscriber) {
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
     * Stops delivery of the pending request, if there is one. The field keeps the unsubscribed
     * reference, and later requests unsubscribe it again before replacing it.
     */
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
