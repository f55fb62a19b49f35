package com.zaltatro.android.audiobook.contract;

import com.zaltatro.android.audiobook.entity.CategoryTagsEntity;
import com.zaltatro.android.audiobook.entity.ProgramPartitionsContentBean;

import java.util.List;

/**
 * 有声书分类主页：取分区的标签，每个标签一个页签。
 */
public interface CategoryMainContract {

    interface IView {
        void onDataLoaded(CategoryTagsEntity entity);

        void onDataRefreshed(CategoryTagsEntity entity);

        /** 等待页面首次启动（在后台线程调用） */
        void waitForStart();

        void showContent();

        void showLoading();

        void showRefresh();
    }

    interface IPresenter {
        /** tags 不空时直接用它们，否则向服务器取分区 partitionId 的标签 */
        void loadData(int partitionId, String categoryName, List<ProgramPartitionsContentBean.ProgramTagsBean> tags);
    }
}
