package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页各 tab 的 ViewPager：滑到第一页之前或最后一页之后时，由 SwipeBoundaryChecker 决定能否继续滑动，
 * 被拦下时通知 onSwipeBlocked，手势不再交给 ViewPager。
 */
public class MainFragmentViewPage extends ViewPager {

    public interface SwipeBoundaryChecker {
        boolean canSwipeToPrevious();

        boolean canSwipeToNext();

        void onSwipeBlocked();
    }

    private SwipeBoundaryChecker swipeBoundaryChecker;
    private float downX;

    public MainFragmentViewPage(Context context) {
        super(context);
    }

    public MainFragmentViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeBoundaryChecker(SwipeBoundaryChecker checker) {
        this.swipeBoundaryChecker = checker;
    }

    /** 手指向右（看前一页）或向左（看后一页）且该方向不允许时为 true */
    private boolean isBlocked(MotionEvent ev) {
        if (swipeBoundaryChecker == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float dx = ev.getX() - downX;
        boolean blocked = (dx > 0 && !swipeBoundaryChecker.canSwipeToPrevious())
                || (dx < 0 && !swipeBoundaryChecker.canSwipeToNext());
        if (blocked) {
            swipeBoundaryChecker.onSwipeBlocked();
        }
        return blocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isBlocked(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isBlocked(ev) && super.onTouchEvent(ev);
    }
}
