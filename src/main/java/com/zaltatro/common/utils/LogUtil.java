package com.zaltatro.common.utils;

import android.util.Log;

/**
 * The log calls of {@link LogUtils} under the name these callers use.
 */
public class LogUtil extends LogUtils {

    /** Logs the current call stack at debug level. */
    public static void printCallStack() {
        Log.d("LogUtil", Log.getStackTraceString(new Throwable("call stack")));
    }
}
