package com.zaltatro.ktv.android.common.callback;

/**
 * 外层容器下拉刷新时要重新加载的子页面；加载结束（成功或失败）后调 callback.finishRefresh()。
 */
public interface RefreshableChild {
    void startRefresh(RefreshCompleteCallback callback);
}
