package com.zaltatro.ktv.android.common.widget;

import android.os.SystemClock;
import android.widget.AbsListView;

/**
 * 能感知滑动快慢的列表滚动监听：列表（KtvPullToRefreshListView）每次滚动把第一个可见条目交给 trackSpeed，
 * 速度越过阈值时回调 onSpeedStateChanged：2 为快速滑动，1 为慢速或停下。
 */
public abstract class OnSpeedSurpportScrollListener implements AbsListView.OnScrollListener {

    public static final int STATE_SLOW = 1;
    public static final int STATE_FAST = 2;

    /** 每秒划过多于这么多条目算快速滑动 */
    private static final float FAST_ITEMS_PER_SECOND = 20f;

    private int lastFirstVisible = -1;
    private long lastTime;
    private int speedState = STATE_SLOW;

    public abstract void onSpeedStateChanged(int state);

    /** 列表滚动时调用：按两次滚动之间划过的条目数算速度 */
    public void trackSpeed(int firstVisibleItem) {
        long now = SystemClock.elapsedRealtime();
        if (lastFirstVisible >= 0 && firstVisibleItem != lastFirstVisible) {
            long elapsed = Math.max(1, now - lastTime);
            float itemsPerSecond = Math.abs(firstVisibleItem - lastFirstVisible) * 1000f / elapsed;
            setSpeedState(itemsPerSecond > FAST_ITEMS_PER_SECOND ? STATE_FAST : STATE_SLOW);
        }
        if (lastFirstVisible != firstVisibleItem || lastFirstVisible < 0) {
            lastFirstVisible = firstVisibleItem;
            lastTime = now;
        }
    }

    /** 列表停下时调用：回到慢速 */
    public void onScrollIdle() {
        lastFirstVisible = -1;
        setSpeedState(STATE_SLOW);
    }

    private void setSpeedState(int state) {
        if (state != speedState) {
            speedState = state;
            onSpeedStateChanged(state);
        }
    }
}
