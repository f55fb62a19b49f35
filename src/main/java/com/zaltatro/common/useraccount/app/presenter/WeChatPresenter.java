package com.zaltatro.common.useraccount.app.presenter;

import android.text.TextUtils;

import com.zaltatro.common.useraccount.BindWeChatFragment;
import com.zaltatro.common.useraccount.entity.BindResult;
import com.zaltatro.common.useraccount.login.ThirdBindProtocol;
import com.zaltatro.common.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the bind page's requests through the built third-party bind protocol (a sign-in service
 * stand-in that never binds) and shows the answer on the page. The source is 36 for WeChat.
 */
public class WeChatPresenter {
    private final BindWeChatFragment fragment;

    public WeChatPresenter(BindWeChatFragment fragment) {
        this.fragment = fragment;
    }

    public void bindWeChat(String accessToken, String source, String openId, String unionId, boolean async, String refreshToken) {
        bind(source, openId, accessToken, async);
    }

    public void bindWithAccount(String accessToken, String source, String openId, String unionId, boolean async) {
        bind(source, openId, accessToken, async);
    }

    private void bind(final String source, final String openId, final String accessToken, boolean async) {
        fragment.showProgressDialog();
        Observable<BindResult> request = Observable.create(new Observable.OnSubscribe<BindResult>() {
            @Override
            public void call(Subscriber<? super BindResult> subscriber) {
                subscriber.onNext(new ThirdBindProtocol().request(Integer.parseInt(source), "", openId, "", accessToken));
                subscriber.onCompleted();
            }
        });
        if (async) {
            request = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        request.subscribe(new Subscriber<BindResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                fragment.dismissProgressDialog();
            }

            @Override
            public void onNext(BindResult result) {
                fragment.dismissProgressDialog();
                if (fragment.getActivity() == null) {
                    return;
                }
                if (result.getStatus() == 1) {
                    fragment.finish();
                } else if (!TextUtils.isEmpty(result.getErrorMsg())) {
                    ToastUtils.show(fragment.getActivity(), result.getErrorMsg());
                }
            }
        });
    }
}
