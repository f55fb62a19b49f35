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

    /** Fraction of the width past which a released drag finishes the activity. */
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface OnSwipeListener {
        void onSwipeStart();

        void onSwiping(int edge, float fraction);

        void onSwipeProgress(float fraction);

        void onEdgeTouch(int state);
    }

    private final ViewDragHelper dragHelper;
    private final List<OnSwipeListener> listeners = new ArrayList<>();
    private final List<View> ignoredViews = new ArrayList<>();
    private final Rect hitRect = new Rect();
    private Activity activity;
    private View contentView;
    private int edgeFlag = EDGE_LEFT;
    private int trackingEdge = EDGE_LEFT;
    private boolean enableGesture = true;
    private boolean allAreaCanScroll;
    private int contentLeft;
    private float scrollPercent;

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
        enableGesture = enable;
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

    public void setSwipeListener(OnSwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(OnSwipeListener listener) {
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
        if (!enableGesture || (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnIgnoredView(ev))) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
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
            for (OnSwipeListener listener : new ArrayList<>(listeners)) {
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
            if (state == ViewDragHelper.STATE_DRAGGING) {
                for (OnSwipeListener listener : new ArrayList<>(listeners)) {
                    listener.onSwipeStart();
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            for (OnSwipeListener listener : new ArrayList<>(listeners)) {
                listener.onSwiping(trackingEdge, scrollPercent);
                listener.onSwipeProgress(scrollPercent);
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
                if (xvel < 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)) {
                    left = -width;
                }
            } else if (xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)) {
                left = width;
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
