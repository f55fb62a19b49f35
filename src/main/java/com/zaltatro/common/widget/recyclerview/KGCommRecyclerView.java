package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that holds one header and one footer view; its adapter shows them at the first
 * and last position (see getHeaderView/getFooterView).
 */
public class KGCommRecyclerView extends RecyclerView {
    private View headerView;
    private View footerView;

    public KGCommRecyclerView(Context context) {
        super(context);
    }

    public KGCommRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerView = view;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footerView = view;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }
}
