package com.zaltatro.ktv.android.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个条目四周留出的间距（像素，依次为上、右、下、左）；setFirstItemLeft 给第一个条目单独设左边距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int right;
    private final int bottom;
    private final int left;
    private int firstItemLeft = -1;

    public SpaceItemDecoration(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public void setFirstItemLeft(int firstItemLeft) {
        this.firstItemLeft = firstItemLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position == 0 && firstItemLeft >= 0 ? firstItemLeft : left, top, right, bottom);
    }
}
