/*
 * Keeps a horizontal scroller from fighting with a scrolling parent over one gesture. Every touch,
 * seen through either intercept or onTouchEvent, goes through handleTouch. On down it tells the
 * parent not to intercept. During moves it lets the parent take the gesture back unless the finger
 * travels clearly horizontally. On up or cancel it always releases the parent again.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import com.zaltatro.common.utils.LogUtils;

public class EventConflictHorizontalScrollView extends HorizontalScrollView {
    private int touchSlop;
    private float downX;
    private float downY;
    private float currentX;

    public EventConflictHorizontalScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(conf);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The return value still comes from HorizontalScrollView. handleTouch only adjusts the
        // parent's intercept permission, and it runs from both entry points, so the permission
        // follows the gesture whichever path delivers it.
        boolean intercept = super.onInterceptTouchEvent(ev);
        handleTouch(ev);
        return intercept;
    }

    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Each gesture begins with the parent locked out, and the down point is saved
                    // for the move checks.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = ev.getX();
                float y = ev.getY();
                LogUtils.debug("EventConflictHorizontalScrollView", "a:" + Math.abs(currentX - downX) + " b:" + Math.abs(y - downY));
                // This counts as horizontal only if the x travel exceeds the y travel and is over
                // 64 px. For example, dx 80 and dy 20 keeps the parent locked out, while dx 50 and
                // dy 10 releases it.
                if (Math.abs(y - downY) < Math.abs(currentX - downX) && Math.abs(currentX - downX) > 64) {
                    float offsetX = currentX - downX;
                    LogUtils.debug("EventConflictHorizontalScrollView", "offsetX:" + offsetX + "  getScrollX():" + getScrollX());
                    // let the parent take over when swiping right at the left edge
                    if (getParent() != null) {
                        // A positive offset means the finger moved right. At scrollX 0 the content
                        // cannot scroll further that way, so the swipe goes to the parent.
                        if (offsetX > 0 && getScrollX() <= 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                } else {
                    // Mostly vertical or short moves hand interception back to the parent, which
                    // can then take over the gesture.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing on both up and cancel ensures the lock never outlives the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean intercept = super.onTouchEvent(ev);
        handleTouch(ev);
        return intercept;
    }
}
