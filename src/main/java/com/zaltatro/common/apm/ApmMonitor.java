package com.zaltatro.common.apm;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面性能监控: 记下每个监控项开始的时间
 */
public class ApmMonitor {
    private static final ApmMonitor INSTANCE = new ApmMonitor();

    private final Map<String, Long> startTimes = new HashMap<>();

    public static ApmMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String key) {
        startTimes.put(key, SystemClock.elapsedRealtime());
    }
}
