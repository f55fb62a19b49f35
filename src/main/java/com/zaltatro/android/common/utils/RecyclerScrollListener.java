package com.zaltatro.android.common.utils;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 的滚动监听，以 onStateChanged（滚动状态变了）与 onScrolledBy（滚过了 dx、dy）两个名字回调。
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        onStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolledBy(recyclerView, dx, dy);
    }

    public void onStateChanged(RecyclerView recyclerView, int state) {
    }

    public void onScrolledBy(RecyclerView recyclerView, int dx, int dy) {
    }
}
