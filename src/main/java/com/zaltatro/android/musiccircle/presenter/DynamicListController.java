package com.zaltatro.android.musiccircle.presenter;

import com.zaltatro.android.musiccircle.bean.DynamicEntity;

import java.util.List;

/**
 * 动态列表页: presenter 加载的结果交给它显示
 */
public interface DynamicListController {

    /**
     * 列表的数据来源, 每次 load 加载下一页
     */
    interface FeedPresenterCallback {
        void load();
    }

    void onFeedLoaded(List<DynamicEntity> entities, boolean firstPage, boolean hasMore);

    void onFeedFailed(String reason);
}
