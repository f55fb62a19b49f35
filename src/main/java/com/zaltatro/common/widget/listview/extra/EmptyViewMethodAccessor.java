package com.zaltatro.common.widget.listview.extra;

import android.view.View;

/**
 * 被下拉刷新控件包裹的列表实现它：列表自己的 setEmptyView 交给外层处理，
 * 外层摆好空视图后再通过 setEmptyViewInternal 交还给列表。
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);
}
