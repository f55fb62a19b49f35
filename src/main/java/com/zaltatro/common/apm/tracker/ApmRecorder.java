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

    private final Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();

    /** 丢掉 apmId 已记下的参数，重新开始一次记录 */
    public synchronized void reset(String apmId) {
        params.remove(apmId);
    }

    /** 给 apmId 这次记录加一个参数 */
    public synchronized void putParam(String apmId, String key, String value) {
        Map<String, String> map = params.get(apmId);
        if (map == null) {
            map = new HashMap<String, String>();
            params.put(apmId, map);
        }
        map.put(key, value);
    }

    /** 以此刻的时间记下 apmId 的一个时间点（如 "delay_start"） */
    public synchronized void markTime(String apmId, String key) {
        putParam(apmId, key, String.valueOf(SystemClock.elapsedRealtime()));
    }

    /** 结束 apmId 这次记录：写日志并丢掉它的参数 */
    public synchronized void end(String apmId) {
        Map<String, String> map = params.remove(apmId);
        if (LogUtils.isDebug) {
            LogUtils.debug("ApmRecorder", "end " + apmId + " " + map);
        }
    }
}
