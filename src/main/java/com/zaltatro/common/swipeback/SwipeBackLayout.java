package com.zaltatro.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content and lets the user drag it off-screen from an edge; once the content
 * has left the screen the activity is finished.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
    public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

    /** The edges a style's mode picks by index: left, right, bottom, all three. */
    protected static final int[] edgeFlags = {EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM};

    public interface OnSwipeListener {
        void onSwipeStart();

        void onSwiping(int edge, float fraction);

        void onSwipeProgress(float fraction);

        void onEdgeTouch(int state);
    }

    public interface SwipeListener {
        /** state: the drag helper's state (idle, dragging, settling); scrollPercent: how far the content is off. */
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        /** The drag went past the threshold past which a release finishes the activity. */
        void onScrollOverThreshold();
    }

    protected ViewDragHelper dragHelper;
    protected final List<SwipeListener> listeners = new ArrayList<>();
    private final List<OnSwipeListener> swipeListeners = new ArrayList<>();
    private final List<View> ignoredViews = new ArrayList<>();
    private final Rect hitRect = new Rect();
    protected Activity activity;
    protected View contentView;
    protected int edgeFlag = EDGE_LEFT;
    protected int trackingEdge = EDGE_LEFT;
    protected boolean gestureEnabled = true;
    private boolean allAreaCanScroll;
    protected int contentLeft;
    protected int contentTop;
    protected float scrollPercent;
    /** Fraction of the width past which a released drag finishes the activity. */
    protected float scrollThreshold = 0.3f;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    /** Moves the activity's decor content into this layout and puts the layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        gestureEnabled = enable;
    }

    /** Width in pixels of the strip along an edge where a drag may start. */
    public void setEdgeSize(int size) {
        try {
            java.lang.reflect.Field field = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            field.setAccessible(true);
            field.setInt(dragHelper, size);
        } catch (Exception e) {
            // the drag helper keeps its own edge size
        }
    }

    public void setAllAreaCanScroll(boolean allArea) {
        allAreaCanScroll = allArea;
    }

    /** edgeFlags: any of {@link #EDGE_LEFT} and {@link #EDGE_RIGHT}. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeFlag = edgeFlags;
        trackingEdge = (edgeFlags & EDGE_LEFT) != 0 ? EDGE_LEFT : EDGE_RIGHT;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setTrackingEdge(int edge) {
        trackingEdge = edge;
    }

    public void setSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeListener(OnSwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(OnSwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    /** Touches that start on an ignored view never start a swipe. */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public void removeIgnoredView(View v) {
        ignoredViews.remove(v);
    }

    public void clearIgnoredViews() {
        ignoredViews.clear();
    }

    public void release() {
        listeners.clear();
        swipeListeners.clear();
        dragHelper.abort();
        activity = null;
    }

    /** Slides the content off-screen; the activity finishes when it gets there. */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            return;
        }
        int width = contentView.getWidth();
        int left = (trackingEdge & EDGE_RIGHT) != 0 ? -width : width;
        dragHelper.smoothSlideViewTo(contentView, left, 0);
        invalidate();
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        for (View v : ignoredViews) {
            if (v.isShown() && v.getGlobalVisibleRect(hitRect)
                    && hitRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!gestureEnabled || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnIgnoredView(ev))) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null) {
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
            contentView.offsetTopAndBottom(contentTop - contentView.getTop());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            if (dragHelper.isEdgeTouched(EDGE_LEFT & edgeFlag, pointerId)) {
                trackingEdge = EDGE_LEFT;
            } else if (dragHelper.isEdgeTouched(EDGE_RIGHT & edgeFlag, pointerId)) {
                trackingEdge = EDGE_RIGHT;
            } else if (!allAreaCanScroll) {
                return false;
            }
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onEdgeTouch(trackingEdge);
            }
            for (OnSwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onEdgeTouch(trackingEdge);
            }
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return edgeFlag & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((trackingEdge & EDGE_RIGHT) != 0) {
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStateChange(state, scrollPercent);
            }
            if (state == ViewDragHelper.STATE_DRAGGING) {
                for (OnSwipeListener listener : new ArrayList<>(swipeListeners)) {
                    listener.onSwipeStart();
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            float before = scrollPercent;
            scrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            for (OnSwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onSwiping(trackingEdge, scrollPercent);
                listener.onSwipeProgress(scrollPercent);
            }
            if (before < scrollThreshold && scrollPercent >= scrollThreshold) {
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onScrollOverThreshold();
                }
            }
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            if ((trackingEdge & EDGE_RIGHT) != 0) {
                if (xvel < 0 || (xvel == 0 && scrollPercent > scrollThreshold)) {
                    left = -width;
                }
            } else if (xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold)) {
                left = width;
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
