package com.dalvatec.app_framework.caller;

import java.lang.ref.WeakReference;

/**
 * A receiver of a model's calls: it implements the model's Caller interface and, while
 * registered, gets every call the model makes through CallerFactory's caller API. It is made
 * for an owner (a page), held weakly.
 */
public class BaseCallbackHolder {

    /** Marks the interface through which a model calls back to its pages. */
    public interface Caller {
    }

    private final WeakReference<Object> mOwner;

    public BaseCallbackHolder(Object caller) {
        mOwner = new WeakReference<>(caller);
    }

    public Object getOwner() {
        return mOwner.get();
    }

    public void n_register() {
        CallerFactory.getDefault().register(this);
    }

    public void n_unregister() {
        CallerFactory.getDefault().unregister(this);
    }
}
