package com.zaltatro.common.app;

import com.zaltatro.common.app.monitor.DefaultMonitor;
import com.zaltatro.common.app.monitor.MonitorManager;

/**
 * 启动任务的性能监控：在启动任务之前开始，监控主线程的卡顿
 */
public class PerformanceMonitorManager {

    private static boolean started;

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        MonitorManager.getInstance().register(new DefaultMonitor());
        MonitorManager.getInstance().start();
    }
}
