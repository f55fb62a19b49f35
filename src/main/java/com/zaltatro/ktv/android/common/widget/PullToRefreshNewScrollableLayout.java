package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

/**
 * 下拉刷新包着的 KtvScrollableLayout：头部已完全展开（滚动位置在最上）且当前可滚动子页也在顶部时才能下拉，不支持上拉。
 */
public class PullToRefreshNewScrollableLayout extends PullToRefreshBase<KtvScrollableLayout> {

    public PullToRefreshNewScrollableLayout(Context context) {
        super(context);
    }

    public PullToRefreshNewScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected KtvScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        KtvScrollableLayout layout = new KtvScrollableLayout(context, attrs);
        return layout;
    }

    @Override
    protected boolean isReadyForPullStart() {
        KtvScrollableLayout layout = getRefreshableView();
        return layout.isHeadTop() && (!layout.getHelper().hasScrollableView() || layout.getHelper().isTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return false;
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
