package com.zaltatro.common.useraccount.utils;

/**
 * 得到一个值时的回调。
 */
public interface ValueCallback<T> {
    void onResult(T value);
}
