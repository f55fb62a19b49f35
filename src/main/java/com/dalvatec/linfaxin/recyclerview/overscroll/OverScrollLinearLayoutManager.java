/*
 * Linear counterpart of the grid manager: a LinearLayoutManager that hands vertical scrolls to an
 * OverScrollHelper made from the given RecyclerView. The helper receives this manager in
 * scrollVerticallyBy. scrollVerticallyByDefault gives it the unmodified LinearLayoutManager
 * scroll, reached through super so that it does not re-enter the override. The offset, the
 * listener and the top and bottom enable switches are kept in the helper, and the methods here
 * only forward to it.
 */
package com.dalvatec.linfaxin.recyclerview.overscroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * have overscroll function
 */
public class OverScrollLinearLayoutManager extends LinearLayoutManager implements OverScrollHelper.OverScrollCapable{

    OverScrollHelper overScrollHelper;

    public OverScrollLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    public OverScrollLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        overScrollHelper = new OverScrollHelper(recyclerView);
    }

    /**
     * Returns whatever the helper reports as consumed, which RecyclerView takes as the distance
     * actually scrolled.
     */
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
    public void setOverScrollListener(OverScrollHelper.OverScrollListener overScrollListener) {
        overScrollHelper.setOverScrollListener(overScrollListener);
    }

    @Override
    public void setOverScrollOffset(int overScrollOffset) {
        overScrollHelper.setOverScrollOffset(overScrollOffset);
    }

    @Override
    public void setTopOverScrollEnabled(boolean enabled){
        overScrollHelper.setTopOverScrollEnabled(enabled);
    }

    @Override
    public void setBottomOverScrollEnabled(boolean enabled){
        overScrollHelper.setBottomOverScrollEnabled(enabled);
    }

}
