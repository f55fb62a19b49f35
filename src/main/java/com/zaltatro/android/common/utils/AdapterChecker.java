package com.zaltatro.android.common.utils;

import android.os.Looper;

import com.zaltatro.common.utils.LogUtils;

/**
 * Checks where an adapter's data changes: a list view reads its adapter on the main thread, so a
 * change made on another thread is logged with the stack that made it.
 */
public class AdapterChecker {

    private static final String TAG = "AdapterChecker";

    public static void checkDataChange() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils.error(TAG, new IllegalStateException(
                    "adapter data changed off the main thread: " + Thread.currentThread().getName()));
        }
    }
}
