package com.zaltatro.ktv.android.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * 主线程倒计时：start 后每个间隔先回调 onInterval 再回调 onTick（参数为剩余毫秒数），到时回调 onFinish；
 * 并提供剩余时间格式化。
 */
public abstract class CountDownHelper {

    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private boolean cancelled = true;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                cancelled = true;
                onFinish();
                return;
            }
            onInterval(left);
            onTick(left);
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public CountDownHelper(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval > 0 ? interval : 1000;
    }

    public synchronized CountDownHelper start() {
        cancel();
        cancelled = false;
        if (millisInFuture <= 0) {
            cancelled = true;
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tickRunnable);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tickRunnable);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * 每个间隔在 onTick 之前回调
     */
    public void onInterval(long millisUntilFinished) {
    }

    /**
     * 剩余时间格式化为 "mm:ss"，不少于一小时或 alwaysShowHour 时为 "HH:mm:ss"
     */
    public String formatTime(long millis, boolean alwaysShowHour) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0 || alwaysShowHour) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }
}
