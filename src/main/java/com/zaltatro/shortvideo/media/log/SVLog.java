package com.zaltatro.shortvideo.media.log;

import android.util.Log;

/**
 * Log of the short-video media module, through android.util.Log; debug and info lines only
 * while isDebug is set.
 */
public class SVLog {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
