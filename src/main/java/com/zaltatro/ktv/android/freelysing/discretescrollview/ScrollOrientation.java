/*
 * Maps the two scroll axes to helpers that do the axis-specific arithmetic for
 * DiscreteLayoutManager. Each constant builds a new helper on every createHelper call.
 * HorizontalHelper works with x, width, the left and right edges and horizontal scrolling, and
 * VerticalHelper does the same with y, height, the top and bottom edges and vertical scrolling.
 * offsetPoint writes its result into a separate point, while computeScrolledPoint moves the given
 * point in place, taking its sign from ScrollDirection.
 */
package com.zaltatro.ktv.android.freelysing.discretescrollview;

import android.graphics.Point;
import android.view.View;

public enum ScrollOrientation {
    HORIZONTAL {
        @Override
        OrientationHelper createHelper() {
            return new HorizontalHelper();
        }
    },
    VERTICAL {
        @Override
        OrientationHelper createHelper() {
            return new VerticalHelper();
        }
    };

    abstract OrientationHelper createHelper();


    /**
     * Each method that takes a horizontal value and a vertical value returns the one for the
     * helper's own axis; in both helpers, getCrossAxisSize, getMainAxisSize and getFillSize pick
     * that same value.
     */
    interface OrientationHelper {
        void offsetPoint(Point point, int offset, Point result);

        void computeScrolledPoint(ScrollDirection scrollDirection, int amount, Point point);

        boolean isViewVisible(Point position, int halfWidth, int halfHeight, int parentSize, int additionalSpace);

        boolean hasScrollableContent(DiscreteLayoutManager discreteLayoutManager);

        void scrollByOffset(int totalOffset, LayoutScroller layoutScroller);

        float getDistanceFromCenter(Point position, int viewCenterX, int viewCenterY);

        int getScrollAdjustment(int delta);

        int getCrossAxisSize(int horizontalValue, int verticalValue);

        boolean isVertical();

        int getMainAxisOffset(int delta);

        int getMainAxisSize(int horizontalValue, int verticalValue);

        boolean isHorizontal();

        int getFillSize(int horizontalValue, int verticalValue);
    }

    protected static class HorizontalHelper implements OrientationHelper {
        @Override
        public void offsetPoint(Point point, int offset, Point result) {
            // Subtracts the offset from x only: point (500, 300) with offset 120 gives (380, 300).
            result.set(point.x - offset, point.y);
        }

        @Override
        public void computeScrolledPoint(ScrollDirection scrollDirection, int amount, Point point) {
            // With amount 50, START lowers x by 50 and END raises it by 50.
            point.set(point.x + scrollDirection.applyDirection(amount), point.y);
        }

        @Override
        public boolean isViewVisible(Point position, int halfWidth, int halfHeight, int parentSize, int additionalSpace) {
            // The view counts as visible when it overlaps the range from -additionalSpace to
            // parentSize + additionalSpace. With parentSize 1080, additionalSpace 0 and halfWidth
            // 100, a center at 1100 is visible (1000 < 1080), but a center at 1200 is not. Because
            // the comparisons are strict, an edge that only touches a bound does not count.
            int viewStart = position.x - halfWidth;
            int viewEnd = position.x + halfWidth;
            return viewStart < parentSize + additionalSpace && viewEnd > -additionalSpace;
        }

        @Override
        public boolean hasScrollableContent(DiscreteLayoutManager discreteLayoutManager) {
            View first = discreteLayoutManager.getFirstVisibleView();
            View last = discreteLayoutManager.getLastVisibleView();

            int parentStart = -discreteLayoutManager.getExtraSpace();
            int parentEnd = discreteLayoutManager.getWidth() + discreteLayoutManager.getExtraSpace();

            int firstLeft = discreteLayoutManager.getDecoratedLeft(first);
            int lastRight = discreteLayoutManager.getDecoratedRight(last);

            // The start side still has content when the first view's left edge lies inside the
            // widened start bound and that view is not adapter position 0; the end side mirrors
            // this against the last position.
            boolean firstNotFullyVisible = firstLeft > parentStart && discreteLayoutManager.getPosition(first) > 0;
            boolean lastNotFullyVisible = lastRight < parentEnd && discreteLayoutManager.getPosition(last) < discreteLayoutManager.getItemCount() - 1;

            return firstNotFullyVisible || lastNotFullyVisible;
        }

        @Override
        public void scrollByOffset(int totalOffset, LayoutScroller layoutScroller) {
            layoutScroller.scrollHorizontally(totalOffset);
        }

        @Override
        public float getDistanceFromCenter(Point position, int viewCenterX, int viewCenterY) {
            // A signed distance, positive when the point lies left of the view center.
            return viewCenterX - position.x;
        }

        @Override
        public int getScrollAdjustment(int delta) {
            // getScrollAdjustment and getMainAxisOffset split one delta between the axes: here the
            // first passes the delta through and the second returns 0, and VerticalHelper swaps
            // them.
            return delta;
        }

        @Override
        public int getCrossAxisSize(int horizontalValue, int verticalValue) {
            return horizontalValue;
        }

        @Override
        public boolean isVertical() {
            return false;
        }

        @Override
        public int getMainAxisOffset(int delta) {
            return 0;
        }

        @Override
        public int getMainAxisSize(int horizontalValue, int verticalValue) {
            return horizontalValue;
        }

        @Override
        public boolean isHorizontal() {
            return true;
        }

        @Override
        public int getFillSize(int horizontalValue, int verticalValue) {
            return horizontalValue;
        }
    }

    protected static class VerticalHelper implements OrientationHelper {
        @Override
        public void offsetPoint(Point point, int offset, Point result) {
            // Mirrors HorizontalHelper, but moves y only.
            result.set(point.x, point.y - offset);
        }

        @Override
        public void computeScrolledPoint(ScrollDirection scrollDirection, int amount, Point point) {
            point.set(point.x, point.y + scrollDirection.applyDirection(amount));
        }

        @Override
        public boolean isViewVisible(Point position, int halfWidth, int halfHeight, int parentSize, int additionalSpace) {
            // The same overlap test as the horizontal one, using y and halfHeight; halfWidth is
            // ignored.
            int viewStart = position.y - halfHeight;
            int viewEnd = position.y + halfHeight;
            return viewStart < parentSize + additionalSpace && viewEnd > -additionalSpace;
        }

        @Override
        public boolean hasScrollableContent(DiscreteLayoutManager discreteLayoutManager) {
            View first = discreteLayoutManager.getFirstVisibleView();
            View last = discreteLayoutManager.getLastVisibleView();

            int parentStart = -discreteLayoutManager.getExtraSpace();
            // The end bound uses the layout's height, widened by the extra space.
            int parentEnd = discreteLayoutManager.getHeight() + discreteLayoutManager.getExtraSpace();

            int firstTop = discreteLayoutManager.getDecoratedTop(first);
            int lastBottom = discreteLayoutManager.getDecoratedBottom(last);

            boolean firstNotFullyVisible = firstTop > parentStart && discreteLayoutManager.getPosition(first) > 0;
            boolean lastNotFullyVisible = lastBottom < parentEnd && discreteLayoutManager.getPosition(last) < discreteLayoutManager.getItemCount() - 1;

            return firstNotFullyVisible || lastNotFullyVisible;
        }

        @Override
        public void scrollByOffset(int totalOffset, LayoutScroller layoutScroller) {
            layoutScroller.scrollVertically(totalOffset);
        }

        @Override
        public float getDistanceFromCenter(Point position, int viewCenterX, int viewCenterY) {
            // Positive when the point lies above the view center.
            return viewCenterY - position.y;
        }

        @Override
        public int getScrollAdjustment(int delta) {
            // The vertical half of the delta split: 0 here, and the delta comes back from
            // getMainAxisOffset.
            return 0;
        }

        @Override
        public int getCrossAxisSize(int horizontalValue, int verticalValue) {
            return verticalValue;
        }

        @Override
        public boolean isVertical() {
            return true;
        }

        @Override
        public int getMainAxisOffset(int delta) {
            return delta;
        }

        @Override
        public int getMainAxisSize(int horizontalValue, int verticalValue) {
            return verticalValue;
        }

        @Override
        public boolean isHorizontal() {
            return false;
        }

        @Override
        public int getFillSize(int horizontalValue, int verticalValue) {
            // Returns the height-side value, matching getMainAxisSize and getCrossAxisSize.
            return verticalValue;
        }
    }
}
