/*
 * Extends KGPullListView with a slide header whose height follows requested values but never drops
 * below a default height. setSlideHeaderView stores the header, and
 * setDefaultSlideHeaderViewHeight fixes that floor and applies it. setHeaderHeight resizes the
 * header and flips headerExpanded as the height crosses the default. The remaining overrides
 * report the header's and first child's positions through protected hooks of the parent class.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FakeKgPullListView extends KGPullListView {
    /** 默认的Header高度 */
    int defaultHeaderHeight = -1;

    public FakeKgPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSlideHeaderView(View view) {
        slideHeaderView = view;
    }

    @Override
    public void setDefaultSlideHeaderViewHeight(int height) {
        // Negative heights, and calls made before setSlideHeaderView, are ignored and leave the
        // previous default in place.
        if (height < 0) {
            return;
        }
        if (slideHeaderView == null) {
            return;
        }
        defaultHeaderHeight = height;
        int headerViewHeight = defaultHeaderHeight;
        ViewGroup.LayoutParams lp = slideHeaderView.getLayoutParams();
        lp.height = height;
        final View view = slideHeaderView;
        if (view != null) {
            view.setLayoutParams(lp);
            view.invalidate();
        }
    }

    @Override
    protected void setHeaderHeight(int headerHeight) {
        if (headerHeight < 0) {
            return;
        }
        if (slideHeaderView == null) {
            return;
        }
        // The expanded flag changes only when the height is strictly above or below the default,
        // so a height equal to the default keeps the current state. Example: with default 200,
        // height 250 sets it and height 150 clears it.
        if (headerHeight > defaultHeaderHeight && !headerExpanded) {
            headerExpanded = true;
        } else if (headerHeight < defaultHeaderHeight && headerExpanded) {
            headerExpanded = false;
        }

        ViewGroup.LayoutParams lp = slideHeaderView.getLayoutParams();
        // 不低于默认高度
        if (defaultHeaderHeight != -1 && headerHeight < defaultHeaderHeight) {
            lp.height = defaultHeaderHeight;
        } else
            lp.height = headerHeight;
        final View view = slideHeaderView;
        if (view != null) {
            view.setLayoutParams(lp);
            view.invalidate();
        }
    }

    @Override
    protected int getCurSlideHeaderViewHeight() {
        // Returns the layout-params height, the last value set here, not the measured height.
        return slideHeaderView.getLayoutParams().height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the inherited measured flag before running the normal measure pass.
        hasMeasured = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected int getDefaultHeaderHeight() {
        return defaultHeaderHeight;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    protected boolean isSlideEnabled() {
        return true;
    }

    public boolean isHeaderCollapsed() {
        // Compares the laid-out height, which can lag the layout-params height until the next
        // layout pass.
        return slideHeaderView.getHeight() <= defaultHeaderHeight;
    }

    @Override
    protected View getHeaderView() {
        return slideHeaderView;
    }

    @Override
    protected View getFirstItem() {
        return getChildAt(0);
    }

    @Override
    protected boolean isHeaderAtTop() {
        // True only when the header's parent has no vertical scroll and the first child sits at
        // offset 0.
        return ((View) slideHeaderView.getParent()).getScrollY() == 0
                && getFirstItem().getTop() == 0;
    }

    @Override
    protected boolean isFirstItemScrolledUp() {
        // A negative top means the first child is partly above the list's top edge.
        return getChildAt(0).getTop() < 0;
    }
}
