package com.zaltatro.android.musiccircle.Utils;

import android.os.SystemClock;

/**
 * 防连点：距上次可点的点击不足 interval 毫秒时不可点。
 */
public class ClickThrottle {
    private static final long DEFAULT_INTERVAL = 500L;

    private final long interval;
    private long lastClickTime = 0L;

    public ClickThrottle() {
        this(DEFAULT_INTERVAL);
    }

    public ClickThrottle(long interval) {
        this.interval = interval;
    }

    public boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now >= lastClickTime && now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
