package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 竖直排列的头部 + 吸顶标签 + 列表: 向上拖动时先把头部滚走 (最多头部的高度), 头部滚完后交给列表滚动;
 * 列表回到顶部后向下拖动再把头部拉回来.
 */
public class StickyLayout extends LinearLayout {

    public interface RecyclerViewObtainer {
        View getRecyclerView(int pos);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private RecyclerViewObtainer recyclerViewObtainer;
    private OnScrollListener onScrollListener;
    private boolean banVerticalEvent = false;
    private float lastY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRecyclerViewObtainer(RecyclerViewObtainer obtainer) {
        this.recyclerViewObtainer = obtainer;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setBanVerticalEvent(boolean ban) {
        this.banVerticalEvent = ban;
    }

    /** 第一个子 View 是头部 */
    public int getHeaderHeight() {
        return getChildCount() > 0 ? Math.max(1, getChildAt(0).getHeight()) : 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (banVerticalEvent) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                // 向上拖且头部没滚完, 或向下拖且列表已在顶部而头部没回来: 由本布局滚动
                if ((dy > 0 && getScrollY() < getHeaderHeight()) || (dy < 0 && getScrollY() > 0 && listAtTop())) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = lastY - ev.getY();
            lastY = ev.getY();
            scrollTo(0, (int) Math.max(0, Math.min(getHeaderHeight(), getScrollY() + dy)));
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    private boolean listAtTop() {
        View list = recyclerViewObtainer == null ? null : recyclerViewObtainer.getRecyclerView(0);
        return list == null || !list.canScrollVertically(-1);
    }
}
