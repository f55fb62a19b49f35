package com.zaltatro.ktv.android.song.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距（dp）：横向列表加在项的右边，纵向列表（vertical为true）加在项的下边；
 * edge是第一项前和最后一项后的间距（dp）。
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int spaceDp;
    private final int edgeDp;
    private final boolean vertical;

    public SpaceItemDecoration2(int spaceDp, int edgeDp) {
        this(spaceDp, edgeDp, false);
    }

    public SpaceItemDecoration2(int spaceDp, int edgeDp, boolean vertical) {
        this.spaceDp = spaceDp;
        this.edgeDp = edgeDp;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int space = Math.round(spaceDp * density);
        int edge = Math.round(edgeDp * density);
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? edge : 0;
        int after = position == count - 1 ? edge : space;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
