package com.zaltatro.ktv.android.common.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程延时执行任务。
 */
public class DelayedTaskHelper {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
