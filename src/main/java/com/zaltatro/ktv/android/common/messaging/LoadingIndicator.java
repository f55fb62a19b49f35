package com.zaltatro.ktv.android.common.messaging;

/**
 * 子页面加载结束时通知宿主（如容器页停止刷新动画）。宿主实现 onLoadingDone；其余几种叫法都转到它，
 * 没有实现时什么也不做。
 */
public interface LoadingIndicator {

    default void onLoadingDone() {
    }

    default void onRefreshFinished() {
        onLoadingDone();
    }

    default void onLoadComplete() {
        onLoadingDone();
    }

    default void hide() {
        onLoadingDone();
    }

    default void dismiss() {
        onLoadingDone();
    }

    default void finish() {
        onLoadingDone();
    }
}
