package com.zaltatro.common.apm.tracker;

import android.os.SystemClock;

import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能打点：按入口的 APM 编号（如 "41030" 充值入口、"41002" 播放页入口）记下最近一次进入的时刻。
 */
public class ApmRecorder {

    private static final ApmRecorder INSTANCE = new ApmRecorder();

    private final Map<String, Long> recordTimes = new HashMap<String, Long>();

    public static ApmRecorder getInstance() {
        return INSTANCE;
    }

    /** 记下 apmId 这个入口此刻被打开 */
    public synchronized void record(String apmId) {
        long now = SystemClock.elapsedRealtime();
        recordTimes.put(apmId, now);
        if (LogUtils.isDebug) {
            LogUtils.debug("ApmRecorder", "record " + apmId + " at " + now);
        }
    }
}
