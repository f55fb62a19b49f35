package com.zaltatro.android.netmusic.bills.comment.helper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面的异步任务（rx 订阅）集中放在这里，页面视图销毁时 clear 一起取消。
 */
public class SubscriptionHolder {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static SubscriptionHolder create() {
        return new SubscriptionHolder();
    }

    public void add(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /** 取消并移除全部订阅，之后还能再 add */
    public void clear() {
        subscriptions.clear();
    }
}
