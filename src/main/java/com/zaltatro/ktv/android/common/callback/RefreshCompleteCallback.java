package com.zaltatro.ktv.android.common.callback;

/**
 * 下拉刷新由外层容器发起、由子页面加载：子页面加载完后回调容器收起刷新头。
 */
public interface RefreshCompleteCallback {
    void finishRefresh();
}
