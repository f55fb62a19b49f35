/*
 * A swipe-to-close container that installs its own ViewDragHelper callback, reads edge size,
 * tracked edge and per-edge shadows from styled attributes, and feeds touch events to the helper.
 * A drag that starts at an enabled edge records trackingEdge and moves the content within clamps.
 * Each move recomputes scrollPercent as offset over content size plus shadow, notifies listeners,
 * and finishes the activity at 1. On release the content settles fully off screen or back at 0.
 * State shared with the base class includes dragHelper, edgeFlag, trackingEdge, scrollPercent,
 * contentView, listeners, gestureEnabled and activity.
 */
package com.zaltatro.ktv.android.common.slide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import android.support.v4.widget.ViewDragHelper; // the swipe library's drag helper is the support library's ViewDragHelper
import com.zaltatro.common.utils.CommonUtils;

import java.util.Iterator;

public class SwipeBackLayoutKtv extends SwipeBackLayout {
    /**
     * Per-edge shadows. The offset math reads the one for the tracked edge. The constructor loads
     * all three, falling back to default drawables.
     */
    private Drawable leftShadow;
    private Drawable rightShadow;
    private Drawable bottomShadow;

    /**
     * While true, setEnableGesture is ignored, so gestures stay off.
     */
    private boolean forceDisabled = false;

    /**
     * Sees every touch event, even when gestures are disabled.
     */
    private TouchEventCallback touchCallback;

    /**
     * Run after every content position change.
     */
    private Runnable posChangedListener;

    public SwipeBackLayoutKtv(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutKtv(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ktv_SwipeBackLayoutStyle);
    }

    public SwipeBackLayoutKtv(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to super; it only feeds the attribute lookup below.
        super(context, attrs);

        // All capture, clamp and release decisions go through DragCallback.
        dragHelper = ViewDragHelper.create(this, new DragCallback());

        TypedArray array = context.obtainStyledAttributes(attrs,
                com.zaltatro.android.R.styleable.ktv_SwipeBackLayout, defStyle,
                R.style.ktv_SwipeBackLayout);

        // attribute indices: 0 edge size, 1 edge flag, 2 left, 3 right, 4 bottom shadow
        int edgeSize = array.getDimensionPixelSize(0, -1);
        // Only a positive size is applied. The -1 default leaves the existing edge size in place.
        if (edgeSize > 0)
            setEdgeSize(edgeSize);
        // mode must be a valid index into edgeFlags. The default 0 picks the first entry.
        int mode = array.getInt(1, 0);
        setEdgeTrackingEnabled(edgeFlags[mode]);

        int leftShadowRes = array.getResourceId(2,
                R.drawable.ktv_shadow_left);
        int rightShadowRes = array.getResourceId(3,
                R.drawable.ktv_shadow_right);
        int bottomShadowRes = array.getResourceId(4,
                R.drawable.ktv_shadow_bottom);
        // The flags 1, 2 and 8 match the left, right and bottom bits that setShadow tests.
        setShadowResource(leftShadowRes, 1);
        setShadowResource(rightShadowRes, 2);
        setShadowResource(bottomShadowRes, 8);

        // Recycled only after every attribute has been read.
        array.recycle();

        // The threshold is 400 dp per second in pixels. For example, density 2.0 gives 800 px/s.
        final float density = getResources().getDisplayMetrics().density;
        final float minVel = density * 400.0F;

        dragHelper.setMinVelocity(minVel);
    }

    public void setForceDisable(boolean forceDisabled) {
        this.forceDisabled = forceDisabled;
        // This writes gestureEnabled directly, bypassing the guard in setEnableGesture, so passing
        // false re-enables gestures.
        gestureEnabled = !forceDisabled;
    }

    @Override
    public void setEnableGesture(boolean enable) {
        if (forceDisabled) {
            return;
        }
        gestureEnabled = enable;
    }

    /**
     * Set a drawable used for edge shadow.
     *
     * @param shadow Drawable to use
     * @param edgeFlag Edge flags describing the edge to set: 1 left, 2 right, 8 bottom
     */
    public void setShadow(Drawable shadow, int edgeFlag) {
        // Only the first matching bit is used, in the order left, right, bottom. A flag of 3 sets
        // only the left shadow.
        if ((edgeFlag & 1) != 0) {
            leftShadow = shadow;
        } else if ((edgeFlag & 2) != 0) {
            rightShadow = shadow;
        } else if ((edgeFlag & 8) != 0) {
            bottomShadow = shadow;
        }
        invalidate();
    }

    /**
     * Set a drawable used for edge shadow.
     *
     * @param resId
     *            Resource of drawable to use
     * @param edgeFlag
     *            Edge flags describing the edge to set: 1 left, 2 right, 8 bottom
     */
    public void setShadowResource(int resId, int edgeFlag) {
        setShadow(getResources().getDrawable(resId), edgeFlag);
    }

    @Override
    public void scrollToFinishActivity() {
        // The target lies past the content and shadow by 50 px so both fully leave the screen. For
        // example, width 1080 with a 20 px shadow gives left 1150 for the left edge and -1150 for
        // the right edge. The bottom edge moves top upward. trackingEdge is set so scrollPercent
        // uses the right axis. With no edge bit set, the target stays at 0,0.
        final int childWidth = contentView.getWidth();
        final int childHeight = contentView.getHeight();

        int left = 0, top = 0;

        if ((edgeFlag & 1) != 0) {
            left = childWidth + leftShadow.getIntrinsicWidth() + 50;
            trackingEdge = 1;
        } else if ((edgeFlag & 2) != 0) {
            left = -childWidth - rightShadow.getIntrinsicWidth() - 50;
            trackingEdge = 2;
        } else if ((edgeFlag & 8) != 0) {
            top = -childHeight - bottomShadow.getIntrinsicHeight() - 50;
            trackingEdge = 8;
        }

        // invalidate requests the frames that let the slide advance.
        dragHelper.smoothSlideViewTo(contentView, left, top);
        invalidate();
    }

    public void setTouchEventCallBack(TouchEventCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback runs before the gesture check, so it observes events even while swiping is
        // off.
        if (touchCallback != null) {
            touchCallback.onTouchEvent(ev);
        }
        if (!gestureEnabled)
            return false;

        // An ArrayIndexOutOfBoundsException from the helper counts as no interception.
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchCallback != null) {
            touchCallback.onTouchEvent(ev);
        }
        if (!gestureEnabled)
            return false;

        // When gestures are enabled, every event is consumed unless the helper throws one of the
        // caught exceptions.
        try {
            dragHelper.processTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException
                | IllegalArgumentException e) {
            return false;
        }
        return true;
    }

    public void setOnViewPosChangedListener(Runnable onViewPosChangedListener) {
        this.posChangedListener = onViewPosChangedListener;
    }

    /**
     * dragging arms the over-threshold notice. It is set on capture and whenever scrollPercent
     * drops below the threshold, and cleared after firing, so listeners hear once per crossing.
     */
    private class DragCallback extends ViewDragHelper.Callback {
        private int settled = 0;
        private boolean dragging;

        @Override
        public boolean tryCaptureView(View child, int activePointerId) {
            // Capture happens only when the pointer went down inside an enabled edge. trackingEdge
            // then takes the first touched edge in the order left, right, bottom, and listeners
            // get onEdgeTouch.
            final boolean isMagic = dragHelper.isEdgeTouched(edgeFlag, activePointerId);
            if (isMagic) {
                if (dragHelper.isEdgeTouched(1, activePointerId)) {
                    trackingEdge = 1;
                } else if (dragHelper.isEdgeTouched(2, activePointerId)) {
                    trackingEdge = 2;
                } else if (dragHelper.isEdgeTouched(8, activePointerId)) {
                    trackingEdge = 8;
                }
                if (listeners != null && !listeners.isEmpty()) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                        SwipeBackLayout.SwipeListener listener = (SwipeBackLayout.SwipeListener) iterator.next();
                        listener.onEdgeTouch(trackingEdge);
                    }
                }
                dragging = true;
            }
            return isMagic;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Returns edgeFlag's left/right bits (0 to 3), so horizontal dragging is possible only
            // when one of those edges is enabled. The vertical range likewise uses only the bottom
            // bit (0 or 8).
            return edgeFlag & (1 | 2);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return edgeFlag & 8;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                      int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);

            if ((trackingEdge & 1) != 0) {
                // abs keeps the percentage positive for leftward moves. For example, left 550 with
                // width 1080 and a 20 px shadow gives 550 / 1100 = 0.5.
                scrollPercent = Math.abs((float) left / (contentView.getWidth() + leftShadow.getIntrinsicWidth()));
            } else if ((trackingEdge & 2) != 0) {
                scrollPercent = Math.abs((float) left / (contentView.getWidth() + rightShadow.getIntrinsicWidth()));
            } else if ((trackingEdge & 8) != 0) {
                scrollPercent = Math.abs((float) top / (contentView.getHeight() + bottomShadow.getIntrinsicHeight()));
            }
            // The offset is stored in the shared fields.
            contentLeft = left;
            contentTop = top;

            if (posChangedListener != null) {
                posChangedListener.run();
            }

            invalidate();
            // Re-arms the notice once the content is back under the threshold.
            if (scrollPercent < scrollThreshold && !dragging) {
                // back under the threshold: allow the over-threshold callback again
                dragging = true;
            }
            // state 1: view is being dragged
            if (listeners != null && !listeners.isEmpty()
                    && dragHelper.getViewDragState() == 1
                    && scrollPercent >= scrollThreshold && dragging) {
                // Disarms until scrollPercent falls below the threshold again.
                dragging = false;
                for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                    SwipeBackLayout.SwipeListener listener = (SwipeBackLayout.SwipeListener) iterator.next();
                    listener.onScrollOverThreshold();
                }
            }
            // isFinishing stops finish from being called again as further position changes arrive.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == null) {
                return;
            }
            int childWidth = releasedChild.getWidth();
            int childHeight = releasedChild.getHeight();
            int left = 0, top = 0;
            // The content goes off screen on a fling toward the open side, or on a stop with
            // scrollPercent above scrollThreshold; otherwise it returns to 0. For the left edge,
            // xvel 0 past the threshold settles at width plus shadow plus 50, while a leftward
            // fling (xvel < 0) returns to 0 at any percent.
            if ((trackingEdge & 1) != 0) {
                left = (xvel > 0 || (xvel == 0 && scrollPercent > scrollThreshold)) ? childWidth
                        + leftShadow.getIntrinsicWidth() + 50 : 0;
            } else if ((trackingEdge & 2) != 0) {
                left = (xvel < 0 || (xvel == 0 && scrollPercent > scrollThreshold)) ? -(childWidth
                        + rightShadow.getIntrinsicWidth() + 50) : 0;
            } else if ((trackingEdge & 8) != 0) {
                top = (yvel < 0 || (yvel == 0 && scrollPercent > scrollThreshold)) ? -(childHeight
                        + bottomShadow.getIntrinsicHeight() + 50) : 0;
            }

            // The settle target is not clamped. Dragging stops at the child's size, so
            // scrollPercent stays below 1 while the finger moves (1080 / 1100 ≈ 0.98), and only
            // this settle reaches 1 and finishes the activity.
            dragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int ret = 0;
            if ((trackingEdge & 1) != 0) {
                // The left edge allows [0, width] and the right edge [-width, 0]. For example,
                // width 1080 turns 1200 into 1080 and -30 into 0. Other edges pin this axis at 0.
                ret = Math.min(child.getWidth(), Math.max(left, 0));
            } else if ((trackingEdge & 2) != 0) {
                ret = Math.min(0, Math.max(left, -child.getWidth()));
            }
            return ret;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int ret = 0;
            if ((trackingEdge & 8) != 0) {
                // Upward only: [-height, 0].
                ret = Math.min(0, Math.max(top, -child.getHeight()));
            }
            return ret;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // Each state change reaches every listener along with the current scrollPercent.
            if (listeners != null && !listeners.isEmpty()) {
                for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                    SwipeBackLayout.SwipeListener listener = (SwipeBackLayout.SwipeListener) iterator.next();
                    listener.onScrollStateChange(state, scrollPercent);
                }
            }

            // state 1: dragging started
            if (state == 1) {
                // Hides the keyboard as soon as a drag begins.
                CommonUtils.hideSoftInputFromActivity(activity);
            }
        }
    }
}
