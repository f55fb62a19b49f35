/*
 * Grid layout manager whose vertical scrolling goes through an OverScrollHelper built from the
 * same RecyclerView, while all other layout behaviour stays that of GridLayoutManager.
 * scrollVerticallyBy hands this manager to the helper. scrollVerticallyByDefault exposes the plain
 * superclass scroll, so the helper can reach it without calling back into the override. The enable
 * flags, listener and offset are held only by the helper, and each setter and getter here forwards
 * to it.
 */
package com.dalvatec.linfaxin.recyclerview.overscroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * have overscroll function
 */
public class OverScrollGridManager extends GridLayoutManager implements OverScrollHelper.OverScrollCapable{

    /**
     * Set in both constructors from the RecyclerView that is passed in; every OverScrollCapable
     * method delegates to it.
     */
    OverScrollHelper overScrollHelper;

    public OverScrollGridManager(RecyclerView recyclerView, int spanCount) {
        super(recyclerView.getContext(), spanCount);
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    public OverScrollGridManager(RecyclerView recyclerView, int spanCount, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), spanCount, orientation, reverseLayout);
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    @Override
    public void setTopOverScrollEnabled(boolean enabled){
        overScrollHelper.setTopOverScrollEnabled(enabled);
    }

    @Override
    public void setBottomOverScrollEnabled(boolean enabled){
        overScrollHelper.setBottomOverScrollEnabled(enabled);
    }

    @Override
    public void setOverScrollListener(OverScrollHelper.OverScrollListener overScrollListener) {
        overScrollHelper.setOverScrollListener(overScrollListener);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return overScrollHelper.scrollVerticallyBy(this,dy,recycler,state);
    }

    @Override
    public int scrollVerticallyByDefault(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy,recycler,state);
    }

    @Override
    public int getOverScrollOffset() {
        return overScrollHelper.getOverScrollOffset();
    }

    @Override
    public void setOverScrollOffset(int overScrollOffset) {
        overScrollHelper.setOverScrollOffset(overScrollOffset);
    }

}
