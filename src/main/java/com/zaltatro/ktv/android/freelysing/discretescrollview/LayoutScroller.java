package com.zaltatro.ktv.android.freelysing.discretescrollview;

/**
 * What moves the laid-out items of a discrete scroll view by a number of pixels along one axis;
 * the orientation helper picks the axis.
 */
public interface LayoutScroller {

    void scrollHorizontally(int amount);

    void scrollVertically(int amount);
}
