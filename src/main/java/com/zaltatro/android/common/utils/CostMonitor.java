/*
 * Measures wall-clock time between checkpoints and logs it under the tag given to the constructor,
 * only while LogUtils.isDebug is set. start sets the base time. logPosition and logCost log the
 * milliseconds since the previous checkpoint and then move that checkpoint forward. logTotal logs
 * the time since start and moves nothing.
 */
package com.zaltatro.android.common.utils;

import com.zaltatro.common.utils.LogUtils;

public class CostMonitor {
    /**
     * startTime anchors logTotal; lastTime is the previous checkpoint that interval logs measure
     * from.
     */
    private long startTime;
    private long lastTime;
    private String tag;
    private String monitorName;

    public CostMonitor(String tag) {
        this.tag = tag;
    }

    public void start() {
        if (!LogUtils.isDebug) {
            return;
        }
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        if (LogUtils.isDebug) {
            LogUtils.error(tag, "start monitor " + monitorName);
        }
    }

    public void logPosition(int position) {
        if (!LogUtils.isDebug) {
            return;
        }
        long now = System.currentTimeMillis();
        if (LogUtils.isDebug) {
            LogUtils.error(tag, "pos." + position + " cost = " + (System.currentTimeMillis() - lastTime));
        }
        lastTime = now;
    }

    public void logCost(String dec) {
        if (!LogUtils.isDebug) {
            return;
        }
        long now = System.currentTimeMillis();
        if (LogUtils.isDebug) {
            LogUtils.debug(tag, dec + " cost = " + (System.currentTimeMillis() - lastTime));
        }
        lastTime = now;
    }

    public void logTotal(String desc) {
        if (!LogUtils.isDebug) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.error(tag, desc + " total cost = " + (System.currentTimeMillis() - startTime));
        }
    }
}
