package com.zaltatro.android.app.tabting.x.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of the recommend list: hands on scrolls and state changes, reports the visible
 * range when it changes and asks for more when the last row shows.
 */
public abstract class RecScrollListener extends RecyclerView.OnScrollListener {
    private int first = -1, last = -1;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onListScrolled(recyclerView, dx, dy);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int f = lm.findFirstVisibleItemPosition() - 1;
            int l = lm.findLastVisibleItemPosition() - 1;
            if (f != first || l != last) {
                first = f;
                last = l;
                onVisibleRangeChanged(f, l);
            }
            if (dy > 0 && lm.findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onListScrollStateChanged(recyclerView, newState);
    }

    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    public abstract void onLoadMore();

    public abstract void onVisibleRangeChanged(int firstVisiblePosition, int lastVisiblePosition);
}
