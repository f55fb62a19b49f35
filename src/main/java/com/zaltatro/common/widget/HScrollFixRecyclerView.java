package com.zaltatro.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可纵向滚动容器里的横向 RecyclerView：setDisallowIntercept(true) 时手指按下后先不让父容器拦截，
 * 移动超过 touch slop 后按方向决定：横向滑动不会被父容器抢走，纵向滑动交还父容器滚动。
 */
public class HScrollFixRecyclerView extends RecyclerView {

    private boolean disallowIntercept;
    private float downX, downY;
    private boolean directionDecided;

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
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    directionDecided = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
                    if (!directionDecided && Math.max(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        directionDecided = true;
                        getParent().requestDisallowInterceptTouchEvent(dx > dy);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
