package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;

/**
 * 可下拉刷新的 KtvGridListView。
 */
public class PullToRefreshGridListView extends PullToRefreshAdapterViewBase<KtvGridListView> {

    public PullToRefreshGridListView(Context context) {
        super(context);
    }

    public PullToRefreshGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected KtvGridListView createRefreshableView(Context context, AttributeSet attrs) {
        KtvGridListView view = new InternalGridListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }

    protected class InternalGridListView extends KtvGridListView implements EmptyViewMethodAccessor {

        public InternalGridListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
