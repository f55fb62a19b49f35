package com.zaltatro.common.utils;

import android.os.Looper;

/**
 * 线程检查: 读写存储的方法不应在主线程上调用, 调试时在主线程上调用会记一条错误日志 (带调用栈)。
 */
public class ThreadHelper {

    private static final String TAG = "ThreadHelper";

    public static void checkThread() {
        if (LogUtils.isDebug && Looper.myLooper() == Looper.getMainLooper()) {
            LogUtils.error(TAG, "called on the main thread: " + android.util.Log.getStackTraceString(new Throwable()));
        }
    }
}
