package com.zaltatro.common.widget;
import com.zaltatro.common.base.ViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 自动轮播的 ViewPager：每隔 autoRunInterval 毫秒翻到下一页（OnPreNextPageListener 可阻止），
 * 手指按住时暂停；点一下页面回调 OnAutoRunViewPagerClickListener（item 为真实页序号）。
 * 与 InfiniteLoopViewPagerAdapter 配合循环播放。
 */
public class AutoRunViewPager extends ViewPager {

    public interface OnPreNextPageListener {
        /** 返回 false 时本次不翻页（例如轮播不可见）。 */
        boolean canChangeNextPage();
    }

    public interface OnAutoRunViewPagerClickListener {
        void onClick(View v, int item);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoRunInterval = 3000L;
    private boolean running;
    private boolean cancel;
    private OnPreNextPageListener preNextPageListener;
    private OnAutoRunViewPagerClickListener clickListener;
    private float downX, downY;
    private final int touchSlop;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1
                    && (preNextPageListener == null || preNextPageListener.canChangeNextPage())) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, autoRunInterval);
        }
    };

    public AutoRunViewPager(Context context) {
        this(context, null);
    }

    public AutoRunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAutoRunInterval(long interval) {
        autoRunInterval = interval;
    }

    /** true 时手指离开后不再自动恢复轮播。 */
    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public void setOnPreNextPageListener(OnPreNextPageListener listener) {
        preNextPageListener = listener;
    }

    public void setOnClickListener(OnAutoRunViewPagerClickListener listener) {
        clickListener = listener;
    }

    /** 当前页在真实页中的序号。 */
    public int getRealPos() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfiniteLoopViewPagerAdapter) {
            return ((InfiniteLoopViewPagerAdapter) adapter).getRealPosition(getCurrentItem());
        }
        return getCurrentItem();
    }

    public void restartRunning() {
        stopRunning();
        running = true;
        handler.postDelayed(nextPage, autoRunInterval);
    }

    public void stopRunning() {
        running = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                handler.removeCallbacks(nextPage);
                break;
            case MotionEvent.ACTION_UP:
                if (clickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    clickListener.onClick(this, getRealPos());
                }
                resumeAfterTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                resumeAfterTouch();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resumeAfterTouch() {
        if (running && !cancel) {
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, autoRunInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
