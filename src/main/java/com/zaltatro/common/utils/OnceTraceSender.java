/*
 * Sends the once-per-launch trace at most once while the process lives, and only if
 * DeviceUtils.isTraceAllowed() is true at that first call.
 */
package com.zaltatro.common.utils;

import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 只在APP生命周期里发送一次的trace工具类
 * <p>后续增加trace可以考虑放到这个类里面
 *
 */
public class OnceTraceSender {
    private static boolean sent = false;

    /** 只发送一次的trace */
    public static void sendOnce() {
        if (sent) return;
        if (DeviceUtils.isTraceAllowed()) {
            StatisticsReporter.report(new BaseTask(EasyTraceCodes.ONCE_PER_LAUNCH));
        }
        // Set even when tracing was not allowed, so a refused first call also stops every later
        // call from sending.
        sent = true;
    }
}
