package com.zaltatro.ktv.android.common.activity;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点的点击监听：距上次响应不到间隔时间的点击被忽略
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long DEFAULT_INTERVAL = 500L;

    private final long interval;
    private long lastClickTime = 0;

    public SingleClickListener() {
        this(DEFAULT_INTERVAL);
    }

    /**
     * @param interval 两次响应之间至少间隔的毫秒数
     */
    public SingleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    protected abstract void onSingleClick(View v);
}
