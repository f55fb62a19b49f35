package com.zaltatro.android.audiobook.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

/**
 * 滚到底部时加载下一页的列表：initLoadMore 加上底部提示，滚到最后一条时回调 LoadMoreListener
 * （还有下一页且没在加载时）。底部提示显示“加载中”或出错文字。
 */
public class LoadMoreRecyclerView extends KGRecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private TextView footer;
    private LoadMoreListener loadMoreListener;
    private boolean hasNextPage = true;
    private boolean loading;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLoadMore() {
        if (footer != null) {
            return;
        }
        footer = new TextView(getContext());
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setVisibility(View.GONE);
        addFooterView(footer);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasNextPage && !loading && loadMoreListener != null && isAtBottom()) {
                    loading = true;
                    footer.setText("加载中");
                    footer.setVisibility(View.VISIBLE);
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    private boolean isAtBottom() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** 一页加载完：hasNextPage 为 false 时不再加载 */
    public void onLoadComplete(boolean hasNextPage, boolean isRefresh) {
        this.hasNextPage = hasNextPage;
        loading = false;
        hideFooter();
    }

    public void showLoadError(int errCode, String errMsg) {
        loading = false;
        if (footer != null) {
            footer.setText(errMsg);
            footer.setVisibility(View.VISIBLE);
        }
    }

    public void hideFooter() {
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
    }
}
