package com.zaltatro.common.userinfo.helper;

import rx.Subscription;

/**
 * 帐号安全检查里查询实名信息的请求，release 取消进行中的请求
 */
public class UserInfoRequester {
    private Subscription subscription;

    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
