package com.zaltatro.android.audiobook.contract;

/**
 * 有声书页面的基本契约：页面在加载、刷新和内容三种状态之间切换。
 */
public interface BaseContract {

    interface BaseView {
        void showLoading();

        void showRefresh();

        void showContent();

        /** 等待页面首次启动后再加载数据（在后台线程调用） */
        void awaitFirstStart();
    }
}
