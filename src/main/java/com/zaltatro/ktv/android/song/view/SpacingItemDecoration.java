package com.zaltatro.ktv.android.song.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距：左右两边留 edgeSpacing（列间按列数均分），每格下方留 bottomSpacing；占满一行的格子只留下方间距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpacing;
    private final int bottomSpacing;

    public SpacingItemDecoration(int edgeSpacing, int bottomSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, bottomSpacing);
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)
                || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() >= spanCount || params.getSpanIndex() < 0) {
            return;
        }
        int column = params.getSpanIndex();
        // 每格左右间距之和相同，两边留 edgeSpacing，列间隔也是 edgeSpacing
        outRect.left = edgeSpacing - column * edgeSpacing / spanCount;
        outRect.right = (column + 1) * edgeSpacing / spanCount;
    }
}
