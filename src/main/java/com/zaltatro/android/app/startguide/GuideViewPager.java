package com.zaltatro.android.app.startguide;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 引导页的 ViewPager：由 ScrollChecker 决定能否向左/向右翻页。
 */
public class GuideViewPager extends ViewPager {

    public interface ScrollChecker {
        boolean canScrollLeft();

        boolean canScrollRight();

        boolean isLastPageRecommend();
    }

    private ScrollChecker scrollChecker;
    private float downX;

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChecker(ScrollChecker checker) {
        this.scrollChecker = checker;
    }

    /** A drag toward a page the checker forbids is not handed to the pager. */
    private boolean allowed(MotionEvent ev) {
        if (scrollChecker == null) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        }
        float dx = ev.getX() - downX;
        return dx > 0 ? scrollChecker.canScrollLeft() : dx < 0 ? scrollChecker.canScrollRight() : true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowed(ev) && super.onTouchEvent(ev);
    }

    /** Drops the checker (it holds the activity) and the page listeners when the guide closes. */
    public void release() {
        scrollChecker = null;
        clearOnPageChangeListeners();
    }
}
