package com.lannefen.qmethod.pandoraex.utils;

import android.util.Log;

import com.lannefen.qmethod.pandoraex.a.k;

/**
 * The monitor's log: goes to the logger the app gave at init, else to android.util.Log.
 */
public final class MonitorLogger {
    private static volatile k logger;

    private MonitorLogger() {
    }

    public static void setLogger(k appLogger) {
        logger = appLogger;
    }

    public static void info(String tag, String info) {
        k current = logger;
        if (current != null) {
            current.i(tag, info);
        } else {
            Log.i(tag, info);
        }
    }

    public static void error(String tag, String info) {
        k current = logger;
        if (current != null) {
            current.e(tag, info);
        } else {
            Log.e(tag, info);
        }
    }

    public static void error(String tag, String info, Throwable error) {
        k current = logger;
        if (current != null) {
            current.e(tag, info, error);
        } else {
            Log.e(tag, info, error);
        }
    }
}
