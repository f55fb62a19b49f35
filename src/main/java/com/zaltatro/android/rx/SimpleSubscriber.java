package com.zaltatro.android.rx;

import rx.Subscriber;

/**
 * Subscriber whose callbacks do nothing until overridden, for callers that only care about some of
 * them.
 */
public class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
