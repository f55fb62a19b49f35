package com.zaltatro.ktv.android.freelysing.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items of a discrete scroll view out in one line along its orientation, keeping
 * extraSpace pixels beyond each edge of the parent laid out, so that the orientation helper can
 * tell whether the content still scrolls.
 */
public class DiscreteLayoutManager extends LinearLayoutManager {

    private final int extraSpace;

    public DiscreteLayoutManager(Context context, int orientation, int extraSpace) {
        super(context, orientation, false);
        this.extraSpace = extraSpace;
    }

    /**
     * Children are attached in adapter order, so the first child is the first laid-out item.
     */
    public View getFirstVisibleView() {
        return getChildAt(0);
    }

    public View getLastVisibleView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraSpace;
    }

    public int getExtraSpace() {
        return extraSpace;
    }
}
