package com.zaltatro.android.audiobook.contract;

import com.zaltatro.android.audiobook.entity.AduioGuessLikeDataBean;
import com.zaltatro.android.audiobook.entity.AudioVipTagsEntity;

/**
 * VIP 分类下一个标签的“猜你喜欢”专辑列表，分页加载。
 */
public interface GuessLikeContract {

    interface GuessLikeView {
        void onDataLoaded(AduioGuessLikeDataBean response);

        void onDataRefreshed(AduioGuessLikeDataBean response);

        void setLoadMoreState(boolean hasNextPage, boolean isRefresh);

        void showLoadMoreError(int errCode, String errMsg);

        void hideLoadMoreFooter();

        /** 等待页面首次启动（在后台线程调用） */
        void awaitFirstStart();

        void showContent();

        void showLoading();

        void showFailure();

        void showEmpty();
    }

    interface GuessLikePresenter {
        /** defaultMode 为 true 时取全部专辑，否则只取 VIP 专辑 */
        void loadData(AudioVipTagsEntity.TagDataBean tag, boolean defaultMode, boolean refresh);

        boolean canLoad();

        void destroy();
    }
}
