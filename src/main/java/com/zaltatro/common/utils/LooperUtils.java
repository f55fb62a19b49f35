package com.zaltatro.common.utils;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 进程共用的工作线程的Looper，不在主线程上做的短任务用它
 */
public class LooperUtils {

    private static HandlerThread workThread;

    public static synchronized Looper getWorkLooper() {
        if (workThread == null) {
            workThread = new HandlerThread("kg-work");
            workThread.start();
        }
        return workThread.getLooper();
    }
}
