package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.zaltatro.common.base.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 页签下方的翻页容器。可整体关闭滑动（setSlidingEnabled、pause/resume）；向左/右滑动前依次询问
 * SwipeListener、SwipeCallback、PageBoundsListener 是否允许；开始拖动时通知 OnDragListener，
 * 拦截手势时通知 OnInterceptListener；翻页停稳后通知 OnPageShowListener 和 PageIdleListener。
 */
public class SwipeViewPage extends ViewPager {

    public interface SwipeListener {
        boolean canSwipeToPrevious();

        boolean canSwipeToNext();
    }

    /** canLeftSwipe: 能否翻回上一页 (手指向右拖); canRightSwipe: 能否翻到下一页 (手指向左拖). */
    public interface SwipeCallback {
        boolean canLeftSwipe();

        boolean canRightSwipe();
    }

    public interface PageBoundsListener {
        boolean hasPreviousPage();

        boolean hasNextPage();
    }

    public interface OnDragListener {
        void onDragStart();
    }

    public interface OnInterceptListener {
        void onIntercept();
    }

    public interface OnPageShowListener {
        void onPageShow();
    }

    public interface PageIdleListener {
        void onPageIdle();
    }

    private boolean slidingEnabled = true;
    private boolean paused;
    private SwipeListener swipeListener;
    private SwipeCallback swipeCallback;
    private PageBoundsListener pageBoundsListener;
    private OnInterceptListener onInterceptListener;
    private OnPageShowListener onPageShowListener;
    private PageIdleListener pageIdleListener;
    private final List<OnDragListener> dragListeners = new ArrayList<>();
    private float downX;
    private float downY;
    private boolean dragNotified;

    public SwipeViewPage(Context context) {
        this(context, null);
    }

    public SwipeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    if (onPageShowListener != null) {
                        onPageShowListener.onPageShow();
                    }
                    if (pageIdleListener != null) {
                        pageIdleListener.onPageIdle();
                    }
                }
            }
        });
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setSwipeCallback(SwipeCallback callback) {
        swipeCallback = callback;
    }

    public void setPageBoundsListener(PageBoundsListener listener) {
        pageBoundsListener = listener;
    }

    public void addOnDragListener(OnDragListener listener) {
        if (listener != null && !dragListeners.contains(listener)) {
            dragListeners.add(listener);
        }
    }

    public void setOnInterceptListener(OnInterceptListener listener) {
        onInterceptListener = listener;
    }

    public void setOnPageShowListener(OnPageShowListener listener) {
        onPageShowListener = listener;
    }

    public void setPageIdleListener(PageIdleListener listener) {
        pageIdleListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    /** 暂停手势翻页（页面不可见时）。 */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** 当前页里的列表、滚动视图都回到顶部。 */
    public void scrollToTop() {
        for (int i = 0; i < getChildCount(); i++) {
            scrollViewToTop(getChildAt(i));
        }
    }

    private static void scrollViewToTop(View view) {
        if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view instanceof ScrollView) {
            view.scrollTo(0, 0);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollViewToTop(group.getChildAt(i));
            }
        }
    }

    /** 手指向右拖（看上一页）时 dx &gt; 0。 */
    private boolean allowDrag(float dx) {
        if (!slidingEnabled || paused) {
            return false;
        }
        if (dx > 0) {
            return (swipeListener == null || swipeListener.canSwipeToPrevious())
                    && (swipeCallback == null || swipeCallback.canLeftSwipe())
                    && (pageBoundsListener == null || pageBoundsListener.hasPreviousPage());
        }
        if (dx < 0) {
            return (swipeListener == null || swipeListener.canSwipeToNext())
                    && (swipeCallback == null || swipeCallback.canRightSwipe())
                    && (pageBoundsListener == null || pageBoundsListener.hasNextPage());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragNotified = false;
        }
        if (!allowDrag(ev.getX() - downX)) {
            return isSidewaysDrag(ev);
        }
        boolean intercept;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            intercept = false;
        }
        if (intercept) {
            if (onInterceptListener != null) {
                onInterceptListener.onIntercept();
            }
            notifyDragStart();
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragNotified = false;
        }
        // 取消总交给 ViewPager；抬起时手指在不允许的方向，按取消交给它，页面归位到当前页，不会甩到不允许的页
        int action = ev.getActionMasked();
        if (action != MotionEvent.ACTION_CANCEL && !allowDrag(ev.getX() - downX)) {
            if (action != MotionEvent.ACTION_UP) {
                return false;
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            boolean handled = onTouchEvent(cancel);
            cancel.recycle();
            return handled;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            notifyDragStart();
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * 不允许翻页的横向拖动仍是翻页的手势：像 ViewPager 开始拖动时那样（越过触摸阈值、横向为主、手指下没有能横向滚动的子视图）拦下它，
     * 页面不动，下面的列表收到取消而不是一次点击。
     */
    private boolean isSidewaysDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledPagingTouchSlop()
                && Math.abs(dx) * 0.5f > Math.abs(ev.getY() - downY)
                && !canScroll(this, false, (int) dx, (int) ev.getX(), (int) ev.getY());
    }

    private void notifyDragStart() {
        if (!dragNotified) {
            dragNotified = true;
            for (OnDragListener l : new ArrayList<>(dragListeners)) {
                l.onDragStart();
            }
        }
    }
}
