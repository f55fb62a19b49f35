package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.common.utils.LogUtils;

/**
 * 网格布局：数据在布局中途变了时 RecyclerView 会抛下标越界，这里吞掉这次布局而不让页面崩溃。
 */
public class KtvGridLayoutManager extends GridLayoutManager {

    public KtvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.debug("KtvGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
