/*
 * A nested vertical ScrollView that decides, gesture by gesture, whether its parent may intercept
 * touches. onInterceptTouchEvent stores the down Y in currentY and blocks parent interception. It
 * releases the parent on up. On move it lets the parent take over only when the content fits and
 * the drag passes the touch slop. onTouchEvent keeps updating currentY on each move and hands the
 * gesture to the parent when dragging down at the top. Both methods share currentY, so it is only
 * meaningful after an ACTION_DOWN has passed through onInterceptTouchEvent.
 */
package com.zaltatro.common.widget.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView嵌套ScrollView事件拦截
 */
public class OverScrollSubView extends ScrollView {

    public OverScrollSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Y坐标
     */
    int currentY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            currentY = (int) ev.getY();//获得Y轴坐标

            /**告诉父视图不要拦截处理 触摸事件**/
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(ev);

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            if ((getChildAt(0).getMeasuredHeight() <= getMeasuredHeight() && Math.abs(ev.getY() - currentY) > ViewConfiguration.getTouchSlop())) {
                //内容无需滚动且已超过滑动阈值,允许父视图拦截触摸事件
                setParentScrollAble(true);
            } else {
                // Content taller than the view, or a drag still within the slop, keeps the parent
                // blocked so this view scrolls itself.
                setParentScrollAble(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 当内部滚动到边界时改变外部ScrollView hold住事件的状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Relies on the single ScrollView child being present; its measured height is the full
        // content height.
        View childView = getChildAt(0);
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // height is the largest scroll position, e.g. child 1500 and view 600 give 900. With
            // short content it is negative, so any upward drag counts as being at the bottom.
            int height = childView.getMeasuredHeight() - getMeasuredHeight();
            int scrollY = getScrollY();
            int y = (int) ev.getY();
            // currentY < y means the finger moved down since the last event, pulling toward the
            // top of the content.
            if (currentY < y) {
                if (scrollY <= 0) {
                    // 交递事件
                    setParentScrollAble(true);
                    currentY = y;
                    // Returning false with the parent allowed to intercept lets the parent pick up
                    // the following moves.
                    return false;
                } else {

                    setParentScrollAble(false);
                }
            } else if (currentY > y) {

                if (scrollY >= height) {

                    // 子view视图滚动到底部了,消耗事件并返回
                    currentY = y;
                    return true;
                } else {
                    setParentScrollAble(false);
                }
            }
            // Updating after each move makes the next direction test compare against the previous
            // event, not the down point.
            currentY = y;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * 控制父视图是否 拦截处理触摸事件
     **/
    private void setParentScrollAble(boolean flag) {
        // The platform flag is inverted: allowing the parent to scroll means not disallowing its
        // interception.
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }
}
