/*
 * Unsubscribes each RxJava subscription that is still active, and skips a null array, null entries
 * and subscriptions that are already unsubscribed.
 */
package com.zaltatro.android.app.fanxing.live.subscription;

import rx.Subscription;

public class SubscriptionUtils {
    public static void unsubscribeAll(Subscription... subscriptions) {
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
