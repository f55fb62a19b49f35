package com.zaltatro.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在可纵向滚动容器里的横向 RecyclerView：setDisallowIntercept(true) 时手指按下后不让父容器拦截，
 * 横向滑动不会被父容器抢走。
 */
public class HScrollFixRecyclerView extends RecyclerView {

    private boolean disallowIntercept;

    public HScrollFixRecyclerView(Context context) {
        super(context);
    }

    public HScrollFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HScrollFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDisallowIntercept(boolean disallow) {
        disallowIntercept = disallow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallowIntercept && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
