package com.zaltatro.crash;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;

/**
 * 记录一条不该出现的情况：写进错误日志（带错误码和来源），有异常时连同 CrashReporter 的附加信息一起记下。
 * 不向服务器发送。
 */
public class CrashLogger {

    private static volatile CrashLogger instance;

    private CrashLogger() {
    }

    public static CrashLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashLogger.class) {
                if (instance == null) {
                    instance = new CrashLogger();
                }
            }
        }
        return instance;
    }

    /** @param ignorable 只作记录、可以忽略的情况 */
    public void report(Throwable tr, String message, String source, int code, boolean ignorable) {
        LogUtils.error(source, "[" + code + (ignorable ? ", ignorable] " : "] ") + message);
        if (tr != null) {
            CrashReporter.report(tr);
        }
    }
}
