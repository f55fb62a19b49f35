package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;

/**
 * 可下拉刷新、带"加载更多"尾部行的 ExpandableListView（同 KtvPullToRefreshListView）：
 * 开启加载更多且未加载完时，停在列表尾部会回调 onPullUpToRefresh。
 */
public class KtvPTRExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> implements IKtvLoadMore {

    private final View footerView;
    private final View loadingLayout;
    private boolean footerAdded;
    private boolean lastItemVisible;
    private boolean loadMoreEnable;
    private boolean loadFinish = true;

    public KtvPTRExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = LayoutInflater.from(context).inflate(R.layout.ktv_main_pulltorefresh_loading_layout, null);
        footerView.setVisibility(View.GONE);
        loadingLayout = footerView.findViewById(R.id.ktv_loading_layout);
        View completeLayout = footerView.findViewById(R.id.ktv_complete_layout);
        if (completeLayout != null) {
            completeLayout.setVisibility(View.GONE);
        }
        setMode(Mode.PULL_FROM_START);
        getRefreshableView().setOnScrollListener(new ScrollListener());
        getRefreshableView().setFooterDividersEnabled(false);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView view = new ExpandableListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }

    public void addHeaderView(View headerView) {
        getRefreshableView().addHeaderView(headerView);
    }

    /** Sets the groups' adapter, with the load-more row under the list. */
    public void setExpandAdapter(ExpandableListAdapter adapter) {
        if (!footerAdded) {
            getRefreshableView().addFooterView(footerView);
            footerAdded = true;
        }
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        refreshFooter();
    }

    @Override
    public void loadFinish(boolean finish) {
        loadFinish = finish;
        refreshFooter();
    }

    private void refreshFooter() {
        boolean loading = loadMoreEnable && !loadFinish;
        footerView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && loadMoreEnable && !loadFinish
                    && mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullUpToRefresh(KtvPTRExpandableListView.this);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
