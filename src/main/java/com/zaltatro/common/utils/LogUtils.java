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
 * 日志工具: 所有输出都走 android.util.Log. 各个开关字段是同一个调试开关的不同名字,
 * 由 {@link #init()} 按应用是否可调试 (FLAG_DEBUGGABLE) 设置, 也可用 {@link #setDebug(boolean)} 改.
 * {@link #record(String)} 另外把一行追加到应用私有目录下的 record.log, {@link #cleanLogs()} 删除它.
 */
public class LogUtils {

    private static final String TAG = "zaltatro";
    private static final String RECORD_FILE = "record.log";

    public static boolean DEBUG = false;
    public static boolean isDebug = false;
    public static boolean enabled = false;
    public static boolean debugEnabled = false;
    public static boolean debug = false;
    public static boolean isDebugEnabled = false;
    public static boolean logEnabled = false;
    public static boolean isLogEnabled = false;
    public static boolean DEBUG_ENABLED = false;
    public static boolean LOG_ON = false;
    public static boolean debugMode = false;
    public static boolean e = false;
    public static boolean flagE = false;
    public static boolean isLogOn = false;
    public static boolean traceEnabled = false;

    public static void init() {
        Context context = KGCommonApplication.getContext();
        boolean on = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        setDebug(on);
    }

    public static void setDebug(boolean on) {
        DEBUG = on;
        isDebug = on;
        enabled = on;
        debugEnabled = on;
        debug = on;
        isDebugEnabled = on;
        logEnabled = on;
        isLogEnabled = on;
        DEBUG_ENABLED = on;
        LOG_ON = on;
        debugMode = on;
        e = on;
        flagE = on;
        isLogOn = on;
        traceEnabled = on;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    public static boolean isEnabled() {
        return DEBUG;
    }

    public static boolean isLogEnabled() {
        return DEBUG;
    }

    public static boolean isLoggable() {
        return DEBUG;
    }

    public static boolean isTraceEnabled() {
        return DEBUG;
    }

    public static boolean isVerbose() {
        return DEBUG;
    }

    public static boolean isDebugMode() {
        return DEBUG;
    }

    public static boolean isDebugBuild() {
        return DEBUG;
    }

    public static boolean isDebugLogEnabled() {
        return DEBUG;
    }

    public static boolean isInfoEnabled() {
        return DEBUG;
    }

    public static boolean isTestEnabled() {
        return DEBUG;
    }

    public static boolean isTraceLogEnabled() {
        return DEBUG;
    }

    public static boolean c() {
        return DEBUG;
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

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String msg) {
        debug(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debugMessage(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String msg) {
        debug(TAG, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void printMessage(String msg) {
        debug(TAG, msg);
    }

    public static void printDetail(String tag, String msg) {
        debug(tag, msg);
    }

    public static void a(String msg) {
        debug(TAG, msg);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    public static void trace(String tag, String msg) {
        debug(tag, msg);
    }

    public static void trace(String msg) {
        debug(TAG, msg);
    }

    public static void trace(String msg, Throwable tr) {
        Log.d(TAG, String.valueOf(msg), tr);
    }

    // ---- verbose ----

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logVerbose(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void v(String msg) {
        verbose(TAG, msg);
    }

    // ---- info ----

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String msg) {
        info(TAG, msg);
    }

    public static void printInfo(String tag, String msg) {
        info(tag, msg);
    }

    // ---- warn ----

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String msg) {
        warn(TAG, msg);
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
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

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(Throwable tr) {
        error(tr);
    }

    public static void f(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String msg) {
        error(TAG, msg);
    }

    public static void logError(Throwable tr) {
        error(tr);
    }

    public static void logError(String tag, Throwable tr) {
        error(tag, tr);
    }

    public static void printError(String tag, String msg) {
        error(tag, msg);
    }

    public static void printError(Throwable tr) {
        error(tr);
    }

    public static void printException(Throwable tr) {
        error(tr);
    }

    public static void printStackTrace(Throwable tr) {
        error(tr);
    }

    public static void logException(Throwable tr) {
        error(tr);
    }

    public static void logException(String tag, Throwable tr) {
        error(tag, tr);
    }

    public static void exception(String tag, Throwable tr) {
        error(tag, tr);
    }

    public static void logThrowable(Throwable tr) {
        error(tr);
    }

    public static void logThrowable(String tag, Throwable tr) {
        error(tag, tr);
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
