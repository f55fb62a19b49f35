package com.dalvatec.linfaxin.recyclerview.overscroll;

import android.support.v7.widget.RecyclerView;

/**
 * Lets a RecyclerView's layout manager scroll past its top or bottom edge while the user drags:
 * the part of a scroll the list can't take moves the children by half of it (a drag resistance),
 * and scrolling back takes up that over-scroll first. The over-scroll offset is positive past
 * the top and negative past the bottom.
 */
public class OverScrollHelper {

    /** The layout manager's side: its plain scroll, and the over-scroll settings it forwards here. */
    public interface OverScrollCapable {
        int scrollVerticallyByDefault(int dy, RecyclerView.Recycler recycler, RecyclerView.State state);

        int getOverScrollOffset();

        void setOverScrollListener(OverScrollListener overScrollListener);

        void setOverScrollOffset(int overScrollOffset);

        void setTopOverScrollEnabled(boolean enabled);

        void setBottomOverScrollEnabled(boolean enabled);
    }

    /** Told whenever the over-scroll offset changes. */
    public interface OverScrollListener {
        void onOverScrollOffsetChanged(int overScrollOffset);
    }

    private final RecyclerView mRecyclerView;
    private OverScrollListener mOverScrollListener;
    private int mOverScrollOffset;
    private boolean mTopOverScrollEnabled = true;
    private boolean mBottomOverScrollEnabled = true;

    public OverScrollHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public int scrollVerticallyBy(OverScrollCapable layoutManager, int dy,
                                  RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = 0;
        // First take back an over-scroll in the direction of this scroll.
        if (mOverScrollOffset > 0 && dy > 0 || mOverScrollOffset < 0 && dy < 0) {
            int back = dy > 0 ? Math.min(dy, mOverScrollOffset) : Math.max(dy, mOverScrollOffset);
            setOverScrollOffset(mOverScrollOffset - back);
            consumed = back;
        }
        int rest = dy - consumed;
        if (rest != 0) {
            int scrolled = layoutManager.scrollVerticallyByDefault(rest, recycler, state);
            consumed += scrolled;
            int left = rest - scrolled;
            boolean dragging = mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            if (left != 0 && dragging && (left < 0 ? mTopOverScrollEnabled : mBottomOverScrollEnabled)) {
                setOverScrollOffset(mOverScrollOffset - left / 2);
                consumed += left;
            }
        }
        return consumed;
    }

    public int getOverScrollOffset() {
        return mOverScrollOffset;
    }

    /** Moves the children to the given over-scroll offset. */
    public void setOverScrollOffset(int overScrollOffset) {
        int delta = overScrollOffset - mOverScrollOffset;
        if (delta == 0) {
            return;
        }
        mOverScrollOffset = overScrollOffset;
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager != null) {
            manager.offsetChildrenVertical(delta);
        }
        if (mOverScrollListener != null) {
            mOverScrollListener.onOverScrollOffsetChanged(mOverScrollOffset);
        }
    }

    public void setOverScrollListener(OverScrollListener overScrollListener) {
        mOverScrollListener = overScrollListener;
    }

    public void setTopOverScrollEnabled(boolean enabled) {
        mTopOverScrollEnabled = enabled;
    }

    public void setBottomOverScrollEnabled(boolean enabled) {
        mBottomOverScrollEnabled = enabled;
    }
}
