/*
 * Wraps an AsymmetricGridView in the pull-to-refresh base so the grid can be pulled down
 * vertically. createGridView picks an inner grid class by API level, gives it a fixed id and turns
 * off its overscroll effect. Both inner classes send public empty-view calls to the wrapper, and
 * the API 9 variant also passes each overscroll step to OverscrollHelper with the wrapper.
 */
package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

/**
 * 可下拉刷新的网格列表
 */
public class RefreshableGridListView extends PullToRefreshAdapterViewBase<AsymmetricGridView> {

    @Override
    protected AsymmetricGridView createRefreshableView(Context context, AttributeSet attrs) {
        // Supplies the inner grid as the refreshable view, built by createGridView.
        return createGridView(context, attrs);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    public RefreshableGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected AsymmetricGridView createGridView(Context context, AttributeSet attrs) {
        final AsymmetricGridView gv;
        // overScrollBy exists from API 9, so only those devices get the subclass that reports
        // overscroll to the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gv = new OverscrollGridView(context, attrs);
        } else {
            gv = new LegacyGridView(context, attrs);
        }
        // Fixed id so the inner grid can be found with R.id.gridlistview.
        gv.setId(R.id.gridlistview);
        // The grid's own overscroll effect is turned off on both paths.
        ViewCompat.setOverScrollMode(gv, ViewCompat.OVER_SCROLL_NEVER);
        return gv;
    }

    /**
     * Keeps the wrapper in charge of the empty view: setEmptyView goes to the outer view, and the
     * grid's own setter is reached only through setEmptyViewInternal.
     */
    class LegacyGridView extends AsymmetricGridView implements EmptyViewMethodAccessor {

        public LegacyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            RefreshableGridListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class OverscrollGridView extends LegacyGridView {

        public OverscrollGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                boolean isTouchEvent) {

            // The grid scrolls as usual first; its result is returned unchanged after the helper
            // sees the same deltas, passed in x, scrollX, y, scrollY order.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(RefreshableGridListView.this, deltaX, scrollX, deltaY,
                    scrollY, isTouchEvent);

            return returnValue;
        }

    }

}
