package com.zaltatro.common.app.logging;

import android.content.Context;
import android.util.Log;

/**
 * Application级的日志输出：按级别写到logcat，带错误码的日志把码写在消息前
 */
public class LogHelper {

    private static final String TAG = "KGApplication";

    private final Context context;

    public LogHelper(Context context) {
        this.context = context;
    }

    public void log(String msg, int code) {
        Log.i(TAG, "[" + code + "] " + msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }
}
