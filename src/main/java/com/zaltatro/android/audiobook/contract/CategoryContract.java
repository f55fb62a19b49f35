package com.zaltatro.android.audiobook.contract;

import com.zaltatro.android.audiobook.category.widget.filter.FilterParams;
import com.zaltatro.android.audiobook.entity.AudiobookCategoryModel;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;

/**
 * 有声书分类标签页：按标签和筛选条件分页加载专辑。
 */
public interface CategoryContract {

    interface View {
        void onDataLoaded(AudiobookCategoryModel response);

        void onDataRefreshed(AudiobookCategoryModel response);

        void setLoadMoreState(boolean hasNextPage, boolean isRefresh);

        void showLoadMoreError(int errCode, String errMsg);

        void hideLoadMoreFooter();

        /** 等待页面首次启动（在后台线程调用） */
        void awaitFirstStart();

        void showContent();

        void showInitialLoading();

        void showLoading();

        void showFailure();

        void showEmptyResult(String... args);
    }

    interface Presenter {
        void loadData(ProgramPartitionsContentBean.ProgramTagsBean tag, FilterParams params);

        /** 回到第一页 */
        void reset();

        void reload(ProgramPartitionsContentBean.ProgramTagsBean tag, FilterParams params);

        /** 没在加载且还有下一页 */
        boolean canLoad();

        void destroy();
    }
}
