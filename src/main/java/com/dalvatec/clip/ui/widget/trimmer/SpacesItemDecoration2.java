/*
 * Shades the two horizontal end margins of a thumbnail strip with a solid colour. getItemOffsets
 * reserves a gap of `space` pixels before the first item, and after the last one when there are
 * more than eight thumbnails. On each draw pass, onDraw reads the parent's size and works out from
 * the first and last visible children how much of each margin the scrolled content covers. It then
 * fills those two rectangles with the paint colour.
 */
package com.dalvatec.clip.ui.widget.trimmer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration2 extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private Rect mLeftRect;
    private Rect mRightRect;
    /**
     * Width in pixels of the gap at each end, and the widest that either shaded rectangle can be.
     */
    private int space;
    private int thumbnailsCount;

    /**
     * Cached parent size that the rectangle helpers read; onDraw refreshes both values before
     * calling them.
     */
    private int mParentHeight = 0;
    private int mParentWidth = 0;

    public SpacesItemDecoration2(int space, int count, final int color) {
        this.space = space;
        this.thumbnailsCount = count;
        //初始化画笔
        mPaint = new Paint();
        mPaint.setColor(color);
        //初始化矩形
        mLeftRect = new Rect(0, 0, 0, 0);
        mRightRect = new Rect(0, 0, 0, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The first item always gets the left gap; the last item gets a right gap only when the
        // count exceeds eight.
        if (position == 0) {
            outRect.left = space;
            outRect.right = 0;
        } else if (thumbnailsCount > 8) {
            if (position == thumbnailsCount - 1) {
                outRect.left = 0;
                outRect.right = space;
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
        }
        mParentHeight = parent.getHeight() ;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        mParentHeight = parent.getHeight() ;
        mParentWidth = parent.getWidth();

        //对矩形属性进行重新赋值
        onLeftScrolled(parent);
        onRightScrolled(parent);

        //左右两边分别绘制矩形
        c.drawRect(mLeftRect, mPaint);
        c.drawRect(mRightRect, mPaint);
    }

    private void onLeftScrolled(RecyclerView parent) {
        int distance = getScrollLeftDistance(parent);

        int left ;
        int right ;
        int top = 0;
        int bottom = mParentHeight;
        // With space 30, scrolling 10 px moves item 0's left edge from 30 to 20, giving distance
        // -20 and a rect from 20 to 30; unscrolled, it gives 30 to 30 and nothing is drawn.
        if (distance <= 0) {
            left = Math.abs(distance);
            right = space;
        } else {
            left = 0;
            right = space;
        }
        mLeftRect.set(left, top, right, bottom);
    }

    private void onRightScrolled(RecyclerView parent) {
        int distance = getScrollRightDistance(parent);
        int left ;
        int right ;
        int top = 0;
        int bottom = mParentHeight;
        // The rectangle starts at the inner edge of the right gap and ends where
        // getScrollRightDistance says content stops.
        left = mParentWidth - space;
        right = distance;
        mRightRect.set(left, top, right, bottom);
    }

    private int getScrollLeftDistance(RecyclerView parent) {
        // The parent must use a LinearLayoutManager or this cast throws.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager != null) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            View firstItemView = layoutManager.findViewByPosition(firstPosition);
            if (firstItemView != null) {
                int width = firstItemView.getWidth();
                int left = firstItemView.getLeft();
                // Estimates scroll offset by assuming each item is as wide as the first visible
                // one.
                return firstPosition * width - left;
            }
        }
        // Yields a zero-width left rectangle, from space to space.
        return -space;
    }

    private int getScrollRightDistance(RecyclerView parent) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager != null) {
            // Needs the parent to have an adapter.
            int lastAdapterPos = parent.getAdapter().getItemCount() - 1 ;
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (lastPosition == lastAdapterPos) {
                // When the final item is on screen, the shade ends at its right edge.
                View lastItemView = layoutManager.findViewByPosition(lastPosition);
                if (lastItemView != null) {
                    int right = lastItemView.getRight();
                    return right;
                }
            }
            // Otherwise, from position eight onward the whole gap is shaded; before that,
            // returning the gap's inner edge gives an empty rectangle.
            if (lastPosition >= 8) {
                return mParentWidth ;
            }
        }
        return mParentWidth - space ;
    }
}
