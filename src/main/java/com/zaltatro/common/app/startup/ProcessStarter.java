package com.zaltatro.common.app.startup;

import android.os.SystemClock;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * 进程启动：每个进程在Application创建时start一次，记下启动的时刻
 */
public class ProcessStarter {

    private static final ProcessStarter instance = new ProcessStarter();

    private volatile long startTime;

    public static ProcessStarter getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (startTime > 0) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        LogUtils.debug("ProcessStarter", "start " + KGCommonApplication.processName);
    }

    public boolean isStarted() {
        return startTime > 0;
    }
}
