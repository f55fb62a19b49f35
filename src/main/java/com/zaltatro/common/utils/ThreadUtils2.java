package com.zaltatro.common.utils;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Thread helpers on top of {@link BackgroundExecutor}.
 */
public class ThreadUtils2 {

    public static void schedule(Runnable task, long delay, TimeUnit unit) {
        BackgroundExecutor.postDelayed(task, unit.toMillis(delay));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
