package com.zaltatro.framework.common.utils;

/**
 * 异步结果回调。结果方调用 onSuccess/onFailure；使用方覆写 onSuccess/onFailure，
 * 或只关心结果时覆写 onResult/onFail（默认由 onSuccess/onFailure 转过去）。
 *
 * @param <T> 结果类型
 * @param <E> 错误类型
 */
public abstract class ResultCallback<T, E> {

    public void onSuccess(T result) {
        onResult(result);
    }

    public void onFailure(E error) {
        onFail(error);
    }

    public void onResult(T result) {
    }

    public void onFail(E error) {
    }
}
