package com.zaltatro.ktv.android.main.activity;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;

/**
 * 主页标签里的子页面：容器下拉刷新、判断是否在顶部、刷新子页面时交给它
 */
public interface MainPageCallback {

    void onPullToRefresh(PullToRefreshBase<KtvScrollableLayout> refreshView);

    /** 子页面的内容是否滚到了顶部（容器据此决定能否下拉） */
    boolean isAtTop();

    void refreshChild();

    /** 容器的翻页滚动状态变化 */
    void onPageScrollState(int state);
}
