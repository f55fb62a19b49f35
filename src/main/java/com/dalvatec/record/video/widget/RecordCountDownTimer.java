package com.dalvatec.record.video.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * The recorder's countdown before recording: ticks every interval on the main thread with the
 * time left, then finishes. setCount changes the length before a start; startCount resets the
 * display first (onCountReset); cancelCount stops it (onCountCancel).
 */
public abstract class RecordCountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private long interval;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = endTime - System.currentTimeMillis();
            if (left <= 0) {
                running = false;
                onCountFinish();
                return;
            }
            onCountTick(left);
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public RecordCountDownTimer(long duration, long interval) {
        setCount(duration, interval);
    }

    public void setCount(long duration, long interval) {
        this.duration = duration;
        this.interval = interval;
    }

    public void startCount() {
        handler.removeCallbacks(tick);
        onCountReset();
        endTime = System.currentTimeMillis() + duration;
        running = true;
        tick.run();
    }

    public void cancelCount() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            onCountCancel();
        }
    }

    public abstract void onCountTick(long millisUntilFinished);

    public abstract void onCountReset();

    public abstract void onCountFinish();

    public abstract void onCountCancel();
}
