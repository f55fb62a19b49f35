/*
 * StaggeredGridLayoutManager whose constructors pass straight to the parent and whose layout pass
 * swallows IndexOutOfBoundsException. When super.onLayoutChildren throws that exception, the stack
 * trace is printed and the pass ends without rethrowing, so the exception never reaches
 * RecyclerView.
 */
package com.zaltatro.ktv.android.kingpk.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class KtvStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public KtvStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KtvStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
    //解决crash问题
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
           e.printStackTrace();
        }
    }
}
