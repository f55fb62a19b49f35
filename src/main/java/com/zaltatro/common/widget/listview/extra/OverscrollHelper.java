package com.zaltatro.common.widget.listview.extra;

import android.view.View;

/**
 * 用列表自身的越界滚动驱动下拉刷新容器：列表在顶/底继续越界时，把越界量换成容器的头部/底部滚动，
 * 手指抬起（非触摸的越界，即惯性）时收回。
 */
public final class OverscrollHelper {

    static final float DEFAULT_OVERSCROLL_SCALE = 1f;

    private OverscrollHelper() {
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
            final int deltaY, final int scrollY, final boolean isTouchEvent) {
        overScrollBy(view, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, final int deltaX, final int scrollX,
            final int deltaY, final int scrollY, final int fuzzyThreshold, final boolean isTouchEvent) {
        if (!view.isPullToRefreshEnabled() || isTouchEvent || view.isRefreshing()) {
            return;
        }
        final int newScrollValue = deltaY + scrollY;
        PullToRefreshBase.Mode mode = view.getMode();
        if (newScrollValue < -fuzzyThreshold && mode.showHeaderLoadingLayout()) {
            view.setHeaderScroll((int) (DEFAULT_OVERSCROLL_SCALE * newScrollValue));
        } else if (newScrollValue > fuzzyThreshold && mode.showFooterLoadingLayout()) {
            view.setHeaderScroll((int) (DEFAULT_OVERSCROLL_SCALE * newScrollValue));
        } else if (Math.abs(newScrollValue) <= fuzzyThreshold) {
            view.smoothScrollTo(0);
        }
    }

    static boolean isAndroidOverScrollEnabled(View view) {
        return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
    }
}
