package com.zaltatro.common.useraccount.utils;

/**
 * 帐号检查的结果（如是否已绑定手机号）。
 */
public interface ResultCallback<T> {

    void onResult(T value);
}
