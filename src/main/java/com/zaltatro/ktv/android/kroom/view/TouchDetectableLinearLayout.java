package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 能让页面先看到触摸的 LinearLayout：每个落到它和它子视图上的触摸事件先交给 OnViewTouchListener，
 * 监听返回 true 时由它拦下，否则照常分发。
 */
public class TouchDetectableLinearLayout extends LinearLayout {

    public interface OnViewTouchListener {
        boolean onViewTouch(MotionEvent ev);
    }

    private OnViewTouchListener onViewTouchListener;

    private boolean interceptByListener;

    public TouchDetectableLinearLayout(Context context) {
        super(context);
    }

    public TouchDetectableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        this.onViewTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        interceptByListener = onViewTouchListener != null && onViewTouchListener.onViewTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptByListener) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
