package com.zaltatro.common.useraccount.utils;

import rx.Subscription;

/**
 * 页面退出时取消还在进行的订阅；null 和已取消的跳过
 */
public class RxUtils {

    public static void unsubscribe(Subscription... subscriptions) {
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

}
