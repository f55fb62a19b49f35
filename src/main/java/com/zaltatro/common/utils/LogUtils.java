package com.zaltatro.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: 所有输出都走 android.util.Log. 调试开关 isDebug
 * 由 {@link #init()} 按应用是否可调试 (FLAG_DEBUGGABLE) 设置, 也可用 {@link #setDebug(boolean)} 改.
 * {@link #record(String)} 另外把一行追加到应用私有目录下的 record.log, {@link #cleanLogs()} 删除它.
 */
public class LogUtils {

    private static final String TAG = "zaltatro";
    private static final String RECORD_FILE = "record.log";

    public static boolean isDebug = false;

    public static void init() {
        Context context = KGCommonApplication.getContext();
        boolean on = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        setDebug(on);
    }

    public static void setDebug(boolean on) {
        isDebug = on;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    // ---- debug ----

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(Throwable tr) {
        Log.d(TAG, "", tr);
    }

    public static void trace(String msg, Throwable tr) {
        Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void trace(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    // ---- verbose ----

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    // ---- info ----

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    // ---- warn ----

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    // ---- error ----

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(Throwable tr) {
        Log.e(TAG, "", tr);
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, "", tr);
    }

    public static void error(String tag, Throwable tr, String msg) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * 当前调用栈, 用于在日志里说明是从哪里调到的.
     */
    public static String getStackInfo() {
        return Log.getStackTraceString(new Throwable());
    }

    /** Logs the current call stack at debug level. */
    public static void printCallStack() {
        Log.d("LogUtil", Log.getStackTraceString(new Throwable("call stack")));
    }

    // ---- record file ----

    /**
     * 记录一行到 record.log (并输出到 Log), 供问题排查; 写文件失败只输出到 Log.
     */
    public static synchronized void record(String msg) {
        info("record", msg);
        File file = recordFile();
        if (file == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            writer.write(time + " " + msg + "\n");
        } catch (IOException ex) {
            error(ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static synchronized void cleanLogs() {
        File file = recordFile();
        if (file != null && file.exists() && !file.delete()) {
            warn(TAG, "cleanLogs: cannot delete " + file);
        }
    }

    private static File recordFile() {
        Context context = KGCommonApplication.getContext();
        return context == null ? null : new File(context.getFilesDir(), RECORD_FILE);
    }
}
