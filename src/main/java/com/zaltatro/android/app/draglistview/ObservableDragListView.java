/*
 * Extends a draggable list so it can report an absolute vertical scroll position, which a list
 * view lacks because it only knows where its visible rows sit. On each scroll callback it measures
 * the visible rows into a height cache by position. It uses that cache to keep a running sum of
 * the heights above the first visible row and pushes the result to ObservableScrollCallback
 * listeners. Touch handling adds the finger direction on release and a pull-down signal at the
 * top. The sum, the cache and related values travel through saved view state.
 */
package com.zaltatro.android.app.draglistview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltatro.android.mymusic.widget.AbsDragLocalListView;
import com.zaltatro.common.observablescroll.ObservableScrollCallback;

import java.util.List;

public class ObservableDragListView extends AbsDragLocalListView {

    /**
     * Row height by adapter position, filled as rows become visible; rows never seen fall back to
     * an estimate when heights are summed.
     */
    private SparseIntArray itemHeights;
    private List<ObservableScrollCallback> scrollListeners;
    private ObservableScrollCallback scrollListener;
    private AbsListView.OnScrollListener externalScrollListener;
    private int firstVisiblePosition;
    /**
     * Height of the row that was first visible at the last update; -1 until it is measured.
     */
    private int firstItemHeight = -1;
    /**
     * Running total of row heights above the first visible row, excluding dividers and that row's
     * own top offset.
     */
    private int scrollOffset;
    private int prevScrollY;
    private int currentScrollY;
    private ViewGroup touchInterceptionView;
    /**
     * Set on touch down so that the next scroll report carries firstScroll true; it is cleared
     * after that one report.
     */
    private boolean pendingReset;
    private boolean touchActive;
    private boolean touchEnded;
    private float touchStartY = 0f;
    /**
     * 0 for none, 1 while the finger moves up, 2 while it moves down, as set on each move.
     */
    private int touchDirection;
    private int scrollDirection;

    public ObservableDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        firstVisiblePosition = ss.firstVisiblePosition;
        firstItemHeight = ss.firstItemHeight;
        scrollOffset = ss.scrollOffset;
        prevScrollY = ss.prevScrollY;
        currentScrollY = ss.currentScrollY;
        itemHeights = ss.itemHeights;
        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.firstVisiblePosition = firstVisiblePosition;
        ss.firstItemHeight = firstItemHeight;
        ss.scrollOffset = scrollOffset;
        ss.prevScrollY = prevScrollY;
        ss.currentScrollY = currentScrollY;
        ss.itemHeights = itemHeights;
        return ss;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no scroll listener at all, touch tracking is skipped and the list behaves like its
        // superclass.
        if (hasNoListeners()) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Passed to listeners as canScroll until the finger lifts.
                touchActive = true;
                pendingReset = true;
                touchStartY = ev.getY();
                touchDirection = 0;

                // Dispatch scroll position
                dispatchCurrentScrollY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hasNoListeners()) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                touchDirection = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchActive = false;
                touchEnded = false;
                // Listeners get the direction from the last move before it is reset for the next
                // gesture.
                dispatchActionUp(touchDirection, ev);
                touchDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = ev.getY() - touchStartY;
                // Offset is the finger's travel since touch down, positive when it moved down.
                // Example: down at y=300 and a move to y=340 give 40, so the direction is 2,
                // unless the scroll position is 0, which forces 0.
                if (offset > 0 && currentScrollY != 0) {
                    touchDirection = 2;
                } else if (offset < 0 && currentScrollY != 0) {
                    touchDirection = 1;
                } else {
                    touchDirection = 0;
                }

                // At the very top, with the finger pulled more than 10 pixels down, drag state 2
                // is dispatched, and again on every later move that still meets this test.
                if (!canScrollVertically(-1) && currentScrollY == 0 && offset > 10) {
                    dispatchDragState(2);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.externalScrollListener = l;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionView = viewGroup;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }


    private void init() {
        itemHeights = new SparseIntArray();
        // Installed through super so that the override above does not take it for the external
        // listener.
        super.setOnScrollListener(internalScrollListener);
    }

    private AbsListView.OnScrollListener internalScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (externalScrollListener != null) {
                externalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (externalScrollListener != null) {
                externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updateScrollState();
        }
    };

    private void updateScrollState() {
        if (hasNoListeners()) {
            return;
        }

        // With no children there is nothing to measure, and the stored values stay as they are.
        if (getChildCount() > 0) {
            int firstVisibleItem = getFirstVisiblePosition();
            // i is the adapter position and j the child index of the same row; a cached height is
            // refreshed whenever the measured one differs.
            for (int i = getFirstVisiblePosition(), j = 0; i <= getLastVisiblePosition(); i++, j++) {
                if (itemHeights.indexOfKey(i) < 0 || getChildAt(j).getHeight() != itemHeights.get(i)) {
                    itemHeights.put(i, getChildAt(j).getHeight());
                }
            }
            View firstVisibleView;
            if ((firstVisibleView = getChildAt(0)) != null) {
                // Scrolled forward: add the old first row's height plus the rows strictly between
                // the old and new first positions, estimating uncached rows with the current first
                // row's height. Example: old first 2 at height 100, new first 5, cached rows 3 and
                // 4 at 80 and 60, so the offset grows by 240.
                if (firstVisiblePosition < firstVisibleItem) {
                    int dis = 0;
                    if (firstVisibleItem - firstVisiblePosition != 1) {
                        for (int i = firstVisibleItem - 1; i > firstVisiblePosition; i--) {
                            dis += itemHeights.indexOfKey(i) >= 0 ? itemHeights.get(i) : firstVisibleView.getHeight();
                        }
                    }
                    scrollOffset += firstItemHeight + dis;
                    firstItemHeight = firstVisibleView.getHeight();
                } else if (firstVisibleItem < firstVisiblePosition) {
                    int disj = 0;
                    if (firstVisiblePosition - firstVisibleItem != 1) {
                        for (int i = firstVisiblePosition - 1; i > firstVisibleItem; i--) {
                            disj += itemHeights.indexOfKey(i) >= 0 ? itemHeights.get(i) : firstVisibleView.getHeight();
                        }
                    }
                    scrollOffset -= firstVisibleView.getHeight() + disj;
                    firstItemHeight = firstVisibleView.getHeight();
                } else if (firstVisibleItem == 0) {
                    firstItemHeight = firstVisibleView.getHeight();
                    scrollOffset = 0;
                }
                // Keeps the initial -1 from being added by a later forward step when no branch
                // above measured the row.
                if (firstItemHeight < 0) {
                    firstItemHeight = 0;
                }
                // The position is the offset, plus how far the first row sits above the top, plus
                // one divider per row above it, plus top padding. Example: offset 240, top -30,
                // first position 5, divider 2 and padding 8 give 240 + 30 + 10 + 8 = 288.
                int scrollY = scrollOffset - firstVisibleView.getTop() + (firstVisibleItem) * getDividerHeight();
                currentScrollY = scrollY + getPaddingTop();
                firstVisiblePosition = firstVisibleItem;
                dispatchScrollChanged(currentScrollY, pendingReset, touchActive);
                if (pendingReset) {
                    pendingReset = false;
                }
                // Direction compares with the previous report: 1 when the position grew, 2 when it
                // shrank, 0 when unchanged.
                if (prevScrollY < currentScrollY) {
                    scrollDirection = 1;
                } else if (currentScrollY < prevScrollY) {
                    scrollDirection = 2;
                } else {
                    scrollDirection = 0;
                }
                prevScrollY = currentScrollY;
            }
        }
    }

    private void dispatchCurrentScrollY() {
        if (scrollListener != null) {
            scrollListener.onScrollY(currentScrollY);
        }
        if (scrollListeners != null) {
            for (int i = 0; i < scrollListeners.size(); i++) {
                scrollListeners.get(i).onScrollY(currentScrollY);
            }
        }
    }

    private void dispatchScrollChanged(int scrollY, boolean firstScroll, boolean canScroll) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(scrollY, firstScroll, canScroll);
        }
        if (scrollListeners != null) {
            for (int i = 0; i < scrollListeners.size(); i++) {
                scrollListeners.get(i).onScrollChanged(scrollY, firstScroll, canScroll);
            }
        }
    }

    private void dispatchActionUp(int direction, MotionEvent event) {
        if (scrollListener != null) {
            scrollListener.onActionUp(direction, event);
        }
        if (scrollListeners != null) {
            for (int i = 0; i < scrollListeners.size(); i++) {
                scrollListeners.get(i).onActionUp(direction, event);
            }
        }
    }

    private void dispatchDragState(int state) {
        if (scrollListener != null) {
            scrollListener.onDragStateChanged(state);
        }
        if (scrollListeners != null) {
            for (int i = 0; i < scrollListeners.size(); i++) {
                scrollListeners.get(i).onDragStateChanged(state);
            }
        }
    }

    private boolean hasNoListeners() {
        return scrollListener == null && scrollListeners == null;
    }

    /**
     * Carries the scroll bookkeeping through saved view state. The parcel holds five ints in field
     * order, then a pair count, then each position and its height.
     */
    static class SavedState extends BaseSavedState {
        int firstVisiblePosition;
        int firstItemHeight = -1;
        int scrollOffset;
        int prevScrollY;
        int currentScrollY;
        SparseIntArray itemHeights;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            firstVisiblePosition = in.readInt();
            firstItemHeight = in.readInt();
            scrollOffset = in.readInt();
            prevScrollY = in.readInt();
            currentScrollY = in.readInt();
            itemHeights = new SparseIntArray();
            // The read order must mirror writeToParcel exactly, or every later value lands in the
            // wrong field.
            int size = in.readInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    itemHeights.put(in.readInt(), in.readInt());
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(firstVisiblePosition);
            out.writeInt(firstItemHeight);
            out.writeInt(scrollOffset);
            out.writeInt(prevScrollY);
            out.writeInt(currentScrollY);
            // A null cache is written as count 0 and comes back as an empty cache.
            final int size = itemHeights == null ? 0 : itemHeights.size();
            out.writeInt(size);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    out.writeInt(itemHeights.keyAt(i));
                    out.writeInt(itemHeights.valueAt(i));
                }
            }
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
