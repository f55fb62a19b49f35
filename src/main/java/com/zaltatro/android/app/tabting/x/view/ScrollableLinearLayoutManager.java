/*
 * Decides whether a RecyclerView may scroll. A lock set through setScrollLocked blocks both
 * directions outright. Otherwise an attached KtvScrollableLayout is asked on every scroll check
 * whether sub-scrolling is allowed, and only then does the normal LinearLayoutManager orientation
 * test apply.
 */
package com.zaltatro.android.app.tabting.x.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;

public class ScrollableLinearLayoutManager extends LinearLayoutManager {

    /**
     * When true, both scroll checks return false before the scrollable layout is asked anything.
     */
    private boolean scrollLocked;
    /**
     * Starts true, so scrolling works until a caller or the scrollable layout turns it off.
     */
    private boolean subScrollEnabled = true;
    private KtvScrollableLayout scrollableLayout;

    public ScrollableLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollableLayout(KtvScrollableLayout layout) {
        this.scrollableLayout = layout;
    }

    public void setSubScrollEnabled(boolean subScrollEnabled) {
        this.subScrollEnabled = subScrollEnabled;
    }

    public void setScrollLocked(boolean scrollLocked) {
        this.scrollLocked = scrollLocked;
    }

    @Override
    public boolean canScrollHorizontally() {
        if (scrollLocked) {
            return false;
        }
        if (scrollableLayout != null) {
            // Overwrites any value given to setSubScrollEnabled, so a manual setting only holds
            // while no scrollable layout is attached.
            setSubScrollEnabled(scrollableLayout.canSubScrollEnable());
        }
        // Both flags must agree: with sub-scroll allowed, a vertical manager still answers false
        // here because the superclass test fails for the other orientation.
        return subScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        if (scrollLocked) {
            return false;
        }
        if (scrollableLayout != null) {
            setSubScrollEnabled(scrollableLayout.canSubScrollEnable());
        }
        return subScrollEnabled && super.canScrollVertically();
    }
}
