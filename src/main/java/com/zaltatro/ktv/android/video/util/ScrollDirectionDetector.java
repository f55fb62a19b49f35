/*
 * Turns list scroll events into direction callbacks. While the first visible item stays the same,
 * the top of the first child is compared with the stored top, and only a move larger than the
 * touch slop is reported. When the first visible item changes, the direction follows from whether
 * its index grew or shrank.
 */
package com.zaltatro.ktv.android.video.util;

import android.content.Context;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

/**
 * 滚动监听
 */

public class ScrollDirectionDetector implements AbsListView.OnScrollListener {
    private ScrollDirectionCallback callback;
    private float touchSlop;

    private int lastFirstVisible;
    private float lastTop;

    /**
     * Set only by onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE, so
     * onScroll reports nothing until scrolling has begun.
     */
    private int scrollState;

    public ScrollDirectionDetector(Context context, ScrollDirectionCallback callback) {
        this.callback = callback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() > 0) {
            if (scrollState == SCROLL_STATE_IDLE) {
                return;
            }

            if (lastFirstVisible == firstVisibleItem) {
                final float top = view.getChildAt(0).getTop();
                float delta = top - lastTop;
                if (Math.abs(delta) > touchSlop) {
                    if (top < lastTop) {
                        if (callback != null) {
                            callback.onStatusChanged(false);
                        }
                    } else if (top > lastTop) {
                        if (callback != null) {
                            callback.onScrollUp(false);
                        }
                    }
                    lastTop = top;
                }
            } else if (lastFirstVisible < firstVisibleItem) {
                if (callback != null) {
                    callback.onStatusChanged(true);
                }
                // After an item change the stored top is set to an extreme, so the next same-item
                // check always passes the slop test: from MAX_VALUE any real top is lower and
                // gives onStatusChanged(false), and from MIN_VALUE it gives onScrollUp(false).
                lastTop = Integer.MAX_VALUE;
            } else {
                if (callback != null) {
                    callback.onScrollUp(true);
                }
                lastTop = Integer.MIN_VALUE;
            }
            lastFirstVisible = firstVisibleItem;
        }
    }

    public interface ScrollDirectionCallback {
        void onStatusChanged(boolean up);

        void onScrollUp(boolean selection);
    }
}
