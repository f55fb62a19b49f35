package com.zaltatro.ktv.android.common.widget;

/**
 * 支持底部“加载更多”的列表。
 */
public interface IKtvLoadMore {

    /** 是否启用加载更多（底部加载行）。 */
    void setLoadMoreEnable(boolean enable);

    /** 一页加载结束；finish 为 true 表示没有更多。 */
    void loadFinish(boolean finish);
}
