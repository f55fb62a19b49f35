package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zaltatro.ktv.android.common.widget.IKtvLoadMore;

/**
 * 下拉刷新 + 滑到底自动加载更多的 RecyclerView：加载更多打开且上一页没有说“没有更多”时，
 * 滑到最后一项就回调 OnRefreshListener2.onPullUpToRefresh。
 */
public class KtvPullToRefreshRecyclerView extends PullToRefreshRecyclerView implements IKtvLoadMore {

    private boolean loadMoreEnabled;
    private boolean loadFinished = true;

    public KtvPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.PULL_FROM_START);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    requestLoadMore();
                }
            }
        });
    }

    private void requestLoadMore() {
        if (!loadMoreEnabled || !loadFinished || mOnRefreshListener2 == null) {
            return;
        }
        // One request at a time: the page's loadFinish ends it.
        loadFinished = false;
        mOnRefreshListener2.onPullUpToRefresh(this);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** 一页加载完了（finish 为 true 时没有下一页，不再自动加载） */
    @Override
    public void loadFinish(boolean finish) {
        loadFinished = true;
        if (finish) {
            loadMoreEnabled = false;
        }
    }

    /** 收起底部的加载中状态：这个列表不加底部加载行，没有要收的 */
    public void hiddenFootLoading() {
    }
}
