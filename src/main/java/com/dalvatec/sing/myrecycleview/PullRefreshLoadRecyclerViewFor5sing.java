package com.dalvatec.sing.myrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalvatec.linfaxin.recyclerview.headfoot.LoadMoreView;
import com.dalvatec.linfaxin.recyclerview.headfoot.RefreshView;
import com.dalvatec.linfaxin.recyclerview.overscroll.OverScrollHelper;
import com.dalvatec.linfaxin.recyclerview.overscroll.OverScrollLinearLayoutManager;
import com.dalvatec.linfaxin.recyclerview.overscroll.layout.OverScrollCapable;

/**
 * A RecyclerView with a pull-to-refresh header and a load-more footer: pulling past the top and
 * letting go refreshes, reaching the end of the list loads more; the owner sets the footer's
 * state when a load ends.
 */
public class PullRefreshLoadRecyclerViewFor5sing extends FrameLayout {

    public interface OnLoadRefreshListener {
        void onRefresh(PullRefreshLoadRecyclerViewFor5sing pullRefreshLayout, RefreshView refreshView);

        void onLoadMore(PullRefreshLoadRecyclerViewFor5sing pullRefreshLayout, LoadMoreView loadMoreView);
    }

    private final RecyclerView mRecyclerView;
    private final RefreshViewFor5sing mRefreshView;
    private final LoadMoreViewFor5sing mLoadMoreView;
    private OnLoadRefreshListener mListener;

    public PullRefreshLoadRecyclerViewFor5sing(Context context) {
        this(context, null);
    }

    public PullRefreshLoadRecyclerViewFor5sing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new HeaderLayoutManager(mRecyclerView));
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRefreshView = new RefreshViewFor5sing(context);
        addView(mRefreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mRefreshView.attachToRecyclerView(mRecyclerView);
        mRefreshView.setStateListener(new RefreshView.StateListener() {
            @Override
            public boolean onStateChangeRequested(RefreshView view, RefreshView.State newState, RefreshView.State oldState) {
                return false;
            }

            @Override
            public void onStateChanged(RefreshView view, RefreshView.State newState) {
                if (newState == RefreshView.State.LOADING && mListener != null) {
                    mListener.onRefresh(PullRefreshLoadRecyclerViewFor5sing.this, view);
                }
            }
        });

        mLoadMoreView = new LoadMoreViewFor5sing(context);
        addView(mLoadMoreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mLoadMoreView.attachToContentView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LoadMoreView.State state = mLoadMoreView.getState();
                boolean canLoad = state == LoadMoreView.State.NORMAL || state == LoadMoreView.State.READY
                        || state == LoadMoreView.State.LOAD_FAIL;
                if (dy > 0 && canLoad && !recyclerView.canScrollVertically(1)) {
                    mLoadMoreView.setState(LoadMoreView.State.LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(PullRefreshLoadRecyclerViewFor5sing.this, mLoadMoreView);
                    }
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RefreshViewFor5sing getRefreshView() {
        return mRefreshView;
    }

    public LoadMoreViewFor5sing getLoadMoreView() {
        return mLoadMoreView;
    }

    public void setLoadRefreshListener(OnLoadRefreshListener listener) {
        mListener = listener;
    }

    public void setNoMoreHideWhenNoMoreData(boolean hide) {
        mLoadMoreView.setNoMoreHideWhenNoMoreData(hide);
    }

    /** Whether the list may be pulled past its top (to refresh). */
    public void setCanOverTop(boolean enabled) {
        if (mRecyclerView.getLayoutManager() instanceof OverScrollHelper.OverScrollCapable) {
            ((OverScrollHelper.OverScrollCapable) mRecyclerView.getLayoutManager()).setTopOverScrollEnabled(enabled);
        }
    }

    /** Whether the list may be pulled past its end. */
    public void setCanOverBottom(boolean enabled) {
        if (mRecyclerView.getLayoutManager() instanceof OverScrollHelper.OverScrollCapable) {
            ((OverScrollHelper.OverScrollCapable) mRecyclerView.getLayoutManager()).setBottomOverScrollEnabled(enabled);
        }
    }

    /** The list's layout manager: over-scrolls, and holds the list down by the refresh header's height. */
    private static class HeaderLayoutManager extends OverScrollLinearLayoutManager implements OverScrollCapable {
        HeaderLayoutManager(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void setOverScrollHeight(int height) {
            setOverScrollOffset(height);
        }
    }
}
