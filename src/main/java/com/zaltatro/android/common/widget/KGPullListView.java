package com.zaltatro.android.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 头部可下拉拉伸的列表：列表在顶部时向下拖，头部（slideHeaderView）随手指拉高一半的距离；松手后
 * 头部弹回默认高度。子类给出头部高度的读写方式。
 */
public class KGPullListView extends ListView {
    private static final float PULL_RATIO = 0.5f;
    private static final long RESTORE_DURATION = 250;

    protected View slideHeaderView;
    protected boolean headerExpanded;
    protected boolean hasMeasured;

    private float lastY = -1;
    private boolean pulling;
    private ValueAnimator restoreAnimator;

    public KGPullListView(Context context) {
        super(context);
    }

    public KGPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGPullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideHeaderView(View view) {
        slideHeaderView = view;
    }

    /** 头部的默认（未拉伸）高度 */
    public void setDefaultSlideHeaderViewHeight(int height) {
        if (slideHeaderView == null || height < 0) {
            return;
        }
        ViewGroup.LayoutParams lp = slideHeaderView.getLayoutParams();
        lp.height = height;
        slideHeaderView.setLayoutParams(lp);
    }

    protected void setHeaderHeight(int headerHeight) {
        if (slideHeaderView == null || headerHeight < 0) {
            return;
        }
        ViewGroup.LayoutParams lp = slideHeaderView.getLayoutParams();
        lp.height = headerHeight;
        slideHeaderView.setLayoutParams(lp);
        headerExpanded = headerHeight > getDefaultHeaderHeight();
    }

    protected int getCurSlideHeaderViewHeight() {
        return slideHeaderView == null ? 0 : slideHeaderView.getHeight();
    }

    protected int getDefaultHeaderHeight() {
        return 0;
    }

    protected boolean isSlideEnabled() {
        return slideHeaderView != null;
    }

    protected View getHeaderView() {
        return slideHeaderView;
    }

    protected View getFirstItem() {
        return getChildAt(0);
    }

    /** 列表停在最顶上 */
    protected boolean isHeaderAtTop() {
        View first = getFirstItem();
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    protected boolean isFirstItemScrolledUp() {
        View first = getFirstItem();
        return first != null && first.getTop() < 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSlideEnabled() || getHeaderView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                cancelRestore();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int current = getCurSlideHeaderViewHeight();
                if (isHeaderAtTop() && (dy > 0 || current > getDefaultHeaderHeight())) {
                    pulling = true;
                    int height = Math.max(getDefaultHeaderHeight(), (int) (current + dy * PULL_RATIO));
                    setHeaderHeight(height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    restoreHeader();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void restoreHeader() {
        int from = getCurSlideHeaderViewHeight();
        int to = getDefaultHeaderHeight();
        if (from <= to) {
            return;
        }
        restoreAnimator = ValueAnimator.ofInt(from, to);
        restoreAnimator.setDuration(RESTORE_DURATION);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }

    private void cancelRestore() {
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
            restoreAnimator = null;
        }
    }
}
