/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException, prints it and returns
 * instead of letting it propagate.
 */
package com.zaltatro.common.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class KGLinearLayoutManager extends LinearLayoutManager {
    public KGLinearLayoutManager(Context context) {
        super(context);
    }

    public KGLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // After the exception the pass simply ends, leaving whatever children were laid out
            // before it.
            e.printStackTrace();
        }
    }
}
