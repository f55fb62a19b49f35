package com.zaltatro.common.widget.touchcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可以拦下子控件触摸的布局：setInterceptable(true) 时触摸不再分给子控件
 */
public class InterceptableRelativeLayout extends RelativeLayout {

    private boolean interceptable;

    public InterceptableRelativeLayout(Context context) {
        super(context);
    }

    public InterceptableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptable(boolean interceptable) {
        this.interceptable = interceptable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptable || super.onInterceptTouchEvent(ev);
    }
}
