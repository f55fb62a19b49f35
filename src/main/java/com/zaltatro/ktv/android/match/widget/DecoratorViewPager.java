/*
 * A ViewPager that decides per gesture whether its parent may intercept touches. Once a drag turns
 * mostly horizontal, it applies the disallowIntercept setting; otherwise vertical drags are handed
 * back to the parent.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.common.utils.LogUtils;

public class DecoratorViewPager extends ViewPager {
    private int lastX;
    private int lastY;
    private boolean horizontalSwipe;
    private boolean disallowIntercept = false;

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisallowIntercept(boolean noIntercept) {
        disallowIntercept = noIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                // lastX and lastY are set only on down, up and cancel, so each move measures its
                // distance from where the gesture started.
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                horizontalSwipe = false;
                break;

            case MotionEvent.ACTION_UP:// 手抬起
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                horizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) ev.getX() - lastX;
                int deltaY = (int) ev.getY() - lastY;
                // The test uses the total drag. For example, dx 30 and dy 10 give a ratio of 3 and
                // mark the rest of the gesture horizontal. With dy 0 and dx nonzero, the float
                // division gives infinity, which also counts as horizontal.
                if (Math.abs(deltaX * 1.0f) / Math.abs(deltaY) > 1.0f && !horizontalSwipe) {
                    horizontalSwipe = true;
                }
                // With no movement yet, the down-time setting is kept; when disallowIntercept is
                // false, both branches release the parent.
                if (horizontalSwipe || (Math.abs(deltaX) == 0 && Math.abs(deltaY) == 0)) {
                    getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // An exception from the pager's own handling is logged, and the event is reported as
            // consumed.
            LogUtils.error(e);
            return true;
        }
    }
}
