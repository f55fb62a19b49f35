package com.zaltatro.android.audiobook.contract;

import com.zaltatro.android.audiobook.entity.AudioVipTagsEntity;

/**
 * 限时免费页：取免费专辑的标签，每个标签一个页签。
 */
public interface FreeCategoryContract {

    interface IView {
        void onDataLoaded(AudioVipTagsEntity entity);

        /** 等待页面首次启动（在后台线程调用） */
        void waitForStart();

        void showContent();

        void showLoading();

        void showRefresh();

        void showEmpty();
    }
}
