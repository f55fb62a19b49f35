package com.zaltatro.common.observablescroll;

import android.view.MotionEvent;

/**
 * 可观察滚动的列表向外报告滚动位置、手指抬起的方向和下拉拖动状态的回调。
 */
public interface ObservableScrollCallback {

    void onScrollY(int scrollY);

    void onScrollChanged(int scrollY, boolean firstScroll, boolean canScroll);

    void onActionUp(int direction, MotionEvent event);

    void onDragStateChanged(int state);
}
