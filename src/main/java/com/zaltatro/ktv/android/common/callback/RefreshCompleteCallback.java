package com.zaltatro.ktv.android.common.callback;

import com.zaltatro.ktv.android.common.messaging.LoadingIndicator;

/**
 * 下拉刷新由外层容器发起、由子页面加载：子页面把它当作自己的加载提示（LoadingIndicator）收下，
 * 加载完后回调容器收起刷新头。
 */
public interface RefreshCompleteCallback extends LoadingIndicator {
    void finishRefresh();

    @Override
    default void onLoadingDone() {
        finishRefresh();
    }
}
