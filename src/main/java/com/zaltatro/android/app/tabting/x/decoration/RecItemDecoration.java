package com.zaltatro.android.app.tabting.x.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps around the rows of a list with a header and a footer: header, footer, first and last item
 * get their own top/bottom gaps, the other items the default ones.
 */
public class RecItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, right, top, bottom;
    private boolean hasHeader, hasFooter;
    private int headerTop, headerBottom, footerTop, footerBottom;
    private int firstItemTop, firstItemBottom, lastItemTop, lastItemBottom;

    public RecItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.firstItemTop = lastItemTop = top;
        this.firstItemBottom = lastItemBottom = bottom;
    }

    public RecItemDecoration setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        return this;
    }

    public RecItemDecoration setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
        return this;
    }

    public RecItemDecoration setHeaderTop(int v) {
        headerTop = v;
        return this;
    }

    public RecItemDecoration setHeaderBottom(int v) {
        headerBottom = v;
        return this;
    }

    public RecItemDecoration setFooterTop(int v) {
        footerTop = v;
        return this;
    }

    public RecItemDecoration setFooterBottom(int v) {
        footerBottom = v;
        return this;
    }

    public RecItemDecoration setFirstItemTop(int v) {
        firstItemTop = v;
        return this;
    }

    public RecItemDecoration setFirstItemBottom(int v) {
        firstItemBottom = v;
        return this;
    }

    public RecItemDecoration setLastItemTop(int v) {
        lastItemTop = v;
        return this;
    }

    public RecItemDecoration setLastItemBottom(int v) {
        lastItemBottom = v;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int first = hasHeader ? 1 : 0;
        int last = count - 1 - (hasFooter ? 1 : 0);
        outRect.left = left;
        outRect.right = right;
        if (hasHeader && position == 0) {
            outRect.set(0, headerTop, 0, headerBottom);
        } else if (hasFooter && position == count - 1) {
            outRect.set(0, footerTop, 0, footerBottom);
        } else if (position == first) {
            outRect.top = firstItemTop;
            outRect.bottom = firstItemBottom;
        } else if (position == last) {
            outRect.top = lastItemTop;
            outRect.bottom = lastItemBottom;
        } else {
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }
}
