package com.zaltatro.ktv.android.song.view;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;

/**
 * 作品列表页的结果状态：没有搜到作品时在页面的空白视图（ktv_empty_view）里说明，hide 收起
 */
public class OpusStateView {

    private final Fragment fragment;
    private final KtvEmptyView emptyView;

    public OpusStateView(Fragment fragment, View parent) {
        this.fragment = fragment;
        this.emptyView = parent == null ? null : (KtvEmptyView) parent.findViewById(R.id.ktv_empty_view);
    }

    public void showNoResult() {
        if (emptyView == null || !fragment.isAdded()) {
            return;
        }
        emptyView.setEmptyMessage("没有找到相关作品");
        emptyView.showEmpty();
    }

    public void hide() {
        if (emptyView != null) {
            emptyView.hideAllView();
        }
    }
}
