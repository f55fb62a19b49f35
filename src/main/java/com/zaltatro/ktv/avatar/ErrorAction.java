package com.zaltatro.ktv.avatar;

import com.zaltatro.common.utils.LogUtils;

import rx.functions.Action1;

/**
 * 异步加载（插件、模块）失败时的处理：记下错误，不打断页面。
 */
public class ErrorAction implements Action1<Throwable> {

    private static final String TAG = "ErrorAction";

    @Override
    public void call(Throwable throwable) {
        LogUtils.error(TAG, String.valueOf(throwable));
    }
}
