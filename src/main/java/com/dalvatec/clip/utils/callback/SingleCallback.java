/*
 * Lets a caller receive two values of independent types in one callback invocation.
 */
package com.dalvatec.clip.utils.callback;

/**
 * @des 带两个泛型参数的单方法回调
 */
public interface SingleCallback<T,V> {
    void onSingleCallback(T t,V v);
}
