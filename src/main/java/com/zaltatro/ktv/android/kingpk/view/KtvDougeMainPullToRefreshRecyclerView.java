/*
 * Pull-to-refresh RecyclerView that refreshes when pulled down from the start and loads further
 * pages through a footer row added by LoadMoreWrapper. bindAdapter must be called before loading
 * more works: it wraps the adapter, installs the footer and passes the wrapper's load-more request
 * on to the pull-up refresh listener. setLoadMoreEnable and loadFinish update the two flags that
 * decide whether that request is passed on and which part of the footer is shown.
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.wrapper.LoadMoreWrapper;
import com.zaltatro.ktv.android.common.adapter.recycler.wrapper.WrappedAdapter;
import com.zaltatro.ktv.android.common.widget.IKtvLoadMore;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.PullToRefreshRecyclerView;

/**
 * 带加载更多底部布局的下拉刷新列表
 */

public class KtvDougeMainPullToRefreshRecyclerView extends PullToRefreshRecyclerView implements IKtvLoadMore {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private boolean loadingFlag = false;
    private View footerView;
    private View loadingLayout;
    private View completeLayout;

    /**
     * A load-more request reaches the listener only while loadMoreEnabled is true and loadFinished
     * is false.
     */
    public boolean loadMoreEnabled = false;
    public boolean loadFinished = true;

    private LoadMoreWrapper wrapperAdapter;

    @Override
    protected PullToRefreshBase.AnimationStyle getLoadingAnimationStyle() {
        return PullToRefreshBase.AnimationStyle.mapIntToValue(5);
    }

    public KtvDougeMainPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent, so bindAdapter gives it match-parent width layout params before
        // it becomes the footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        loadingLayout = footerView.findViewById(R.id.ktv_loading_layout);
        completeLayout = footerView.findViewById(R.id.ktv_complete_layout);

        this.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        recyclerView = getRefreshableView();
    }

    /**
     * adapter is kept only for its item count in updateLoadingVisibility; the RecyclerView itself
     * shows the wrapper built around innerAdapter.
     */
    public void bindAdapter(BaseRecyclerAdapter adapter, WrappedAdapter innerAdapter) {
        wrapperAdapter = new LoadMoreWrapper<>(innerAdapter);

        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        wrapperAdapter.setLoadMoreView(footerView);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadMoreEnabled) {
                    if (!loadFinished) {
                        if (mOnRefreshListener2 != null)
                            mOnRefreshListener2.onPullUpToRefresh(KtvDougeMainPullToRefreshRecyclerView.this);
                    }
                }
            }
        });

        this.adapter = adapter;
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.notifyDataSetChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return wrapperAdapter;
    }

    public void hideLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
        }
    }

    @Override
    public void setLoadMoreEnable(boolean loadmore) {
        loadMoreEnabled = loadmore;
        if (wrapperAdapter != null) wrapperAdapter.setLoadMoreEnable(loadmore);
        updateLoadingVisibility();
    }

    @Override
    public void loadFinish(boolean isLoadFinished) {
        loadFinished = isLoadFinished;
        updateLoadingVisibility();
    }

    /**
     * Load-more off, or all pages loaded, hides both parts of the footer; otherwise the loading
     * part shows once the list has items. completeLayout is hidden in every branch here.
     */
    private void updateLoadingVisibility() {
        if (!loadMoreEnabled) {
            loadingLayout.setVisibility(GONE);
            completeLayout.setVisibility(GONE);
            return;
        }

        footerView.setVisibility(VISIBLE);

        if (loadFinished) {
            loadingLayout.setVisibility(GONE);
            completeLayout.setVisibility(GONE);
            return;
        }

        // With no adapter set or an empty list, the footer is left as it was, so the loading part
        // is not turned on for an empty list.
        if (recyclerView.getAdapter() == null || adapter.getItemCount() == 0)
            return;

        loadingLayout.setVisibility(VISIBLE);
        completeLayout.setVisibility(GONE);
    }

}
