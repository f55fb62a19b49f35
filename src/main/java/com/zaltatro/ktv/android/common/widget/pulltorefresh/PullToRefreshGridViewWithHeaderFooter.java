package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 可下拉刷新的 GridViewWithHeaderAndFooter（带头部、尾部行的网格）。
 */
public class PullToRefreshGridViewWithHeaderFooter extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridViewWithHeaderFooter(Context context) {
        super(context);
    }

    public PullToRefreshGridViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context, attrs);
        grid.setId(android.R.id.list);
        return grid;
    }
}
