package com.zaltatro.android.app.crossplatform;

import android.os.SystemClock;

import com.zaltatro.common.utils.LogUtils;

/**
 * 跨端（扫码连电脑、投屏）一次操作的耗时：traceBegin 记下开始，traceEnd 记日志。
 */
public class CrossPlatformTrace {

    private static long beginTime;

    public static void traceBegin(String action) {
        beginTime = SystemClock.elapsedRealtime();
    }

    public static void traceEnd(String action) {
        LogUtils.debug("CrossPlatformTrace", action + " cost " + (SystemClock.elapsedRealtime() - beginTime) + "ms");
    }

    /** 最近一次跨端操作的来源（扫的是哪种二维码），交给下一步处理的页面。 */
    private static String source = "";

    /** 记下这次跨端操作的来源并记日志 */
    public static void report(String action) {
        source = action == null ? "" : action;
        LogUtils.debug("CrossPlatformTrace", "report " + source);
    }

    public static String getSource() {
        return source;
    }
}
