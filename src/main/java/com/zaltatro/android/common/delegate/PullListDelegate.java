/*
 * Makes ListDelegate work with a KGPullListView, so every internal getListView call returns the
 * casted pull list.
 */
package com.zaltatro.android.common.delegate;

import android.widget.ListView;

import com.zaltatro.android.common.widget.KGPullListView;

/**
 * 下拉刷新的列表委托类的封装
 */
public class PullListDelegate extends ListDelegate {
    @Override
    public ListView getListView() {
        return getPullListView();
    }

    public PullListDelegate(DelegateFragment fragment, ItemCallback callback) {
        super(fragment, callback);
    }

    public KGPullListView getPullListView() {
        // Calls super.getListView so the call does not recurse into the override.
        return (KGPullListView) super.getListView();
    }

}
