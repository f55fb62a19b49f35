package com.zaltatro.android.common.subscription;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions a screen starts, so that all of them can be ended at once when the
 * screen goes away.
 */
public class SubscriptionManager {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public static SubscriptionManager create() {
        return new SubscriptionManager();
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Ends the held subscriptions; later ones can still be added. */
    public void clear() {
        subscriptions.clear();
    }

    /** Ends the held subscriptions and any added later. */
    public void unsubscribeAll() {
        subscriptions.unsubscribe();
    }
}
