/*
 * Forwards APM data-collection calls to the static methods of ApmIpcClient through a single lazily
 * created instance. Each collection entry is keyed by an ApmDataEnum, and the mark methods record
 * points in its lifecycle: start, end, pause, resume, stop, finish and cancel. Parameters,
 * bundles, flags and switches also pass straight through. Every timestamp argument treats -2 as
 * "now" and replaces it before the call. The class keeps no state of its own besides the
 * singleton, so any ordering rules between the calls are enforced by ApmIpcClient, not here.
 */
package com.zaltatro.common.apm;

import android.os.Bundle;
import android.os.SystemClock;

import com.zaltatro.framework.service.ipc.apm.ApmIpcClient;

import java.util.Map;

/**
 * APM数据采集入口类
 */
public class ApmManager {

    /**
     * Volatile so that a thread skipping the synchronized block in getInstance sees a fully
     * constructed instance.
     */
    static private volatile ApmManager instance;
    static private Object lock = new Object();

    private ApmManager() {
    }

    static public ApmManager getInstance() {

        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApmManager();
                }
            }
        }
        return instance;
    }

    /**
     * 标记数据采集起始时间戳
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markStart(ApmDataEnum en, long timestamp) {

        // The -2 sentinel is replaced by SystemClock.elapsedRealtime(), milliseconds since boot
        // and not wall-clock time. For example, markStart(en, -2) sends the current uptime, while
        // markStart(en, 0) sends 0 unchanged. The other mark methods below follow the same rule.
        ApmIpcClient.markStart(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 标记数据采集终止时间戳
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markEnd(ApmDataEnum en, long timestamp) {

        ApmIpcClient.markEnd(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 标记暂停时间戳(区间数据标记)
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markPause(ApmDataEnum en, long timestamp) {

        ApmIpcClient.markPause(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 标记继续时间戳(区间数据标记)
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markResume(ApmDataEnum en, long timestamp) {

        ApmIpcClient.markResume(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 标记结束时间戳(区间数据标记)
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markStop(ApmDataEnum en, long timestamp) {

        ApmIpcClient.markStop(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 标记成功结束采集
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markFinish(ApmDataEnum en, long timestamp) {

        ApmIpcClient.markFinish(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 标记失败结束采集
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void markCancel(ApmDataEnum en, long timestamp) {

        ApmIpcClient.markCancel(en, -2 == timestamp ? SystemClock.elapsedRealtime() : timestamp);
    }

    /**
     * 数据采集是否开始
     */
    public boolean isRecording(ApmDataEnum en) {

        return ApmIpcClient.isRecording(en);
    }

    /**
     * 标记本次采集成功与否（参数 state：1 成功，0 失败）
     */
    public void setSuccess(ApmDataEnum en, boolean success) {

        // Success is stored as an ordinary parameter under key "state", as "1" or "0", so a later
        // addParam with key "state" goes through the same call.
        ApmIpcClient.addParam(en, "state", success ? "1" : "0");
    }

    /**
     * 记下采集的结束时间点并结束采集
     *
     * @param timestamp : -2时，自动获取当前时间戳
     */
    public void setValue(ApmDataEnum en, long timestamp) {

        // Only an alias for markEnd, including its -2 handling; it sends no value of its own.
        markEnd(en, timestamp);
    }

    /**
     * 数据采集期间追加参数
     */
    public void addParam(ApmDataEnum en, String key, String value) {

        ApmIpcClient.addParam(en, key, value);
    }

    /**
     * 取消采集数据
     */
    public void reset(ApmDataEnum en) {

        ApmIpcClient.reset(en);
    }

    /**
     * 立即上报已有的数据
     */
    public void flush(ApmDataEnum en) {

        ApmIpcClient.flush(en);
    }

    /**
     * 分包采集时用于丢弃一个分包数据
     */
    public void discard(ApmDataEnum en) {

        ApmIpcClient.discard(en);
    }

    /**
     * 重建数据,可外部自定义拼接上报数据
     */
    public void addBundle(ApmDataEnum en, Bundle bundle) {

        ApmIpcClient.addBundle(en, bundle);
    }

    /**
     * 设置仅上报一次数据
     */
    public void setFlag(ApmDataEnum en, boolean isReportOnce) {

        ApmIpcClient.setFlag(en, isReportOnce);
    }

    /**
     * 获取数据(map数据)
     */
    public Map getData(ApmDataEnum en) {

        return ApmIpcClient.getData(en);
    }

    /**
     * 开关设置
     *
     * @param key: switch key
     * @param value        ：仅支持boolean value
     */
    public void setSwitch(int key, boolean value) {

        // The key is a plain int; this class applies no check on it before forwarding.
        ApmIpcClient.setSwitch(key, value);
    }

    /**
     * 上报数据
     */
    public void report(DataCollectApmEntity entity) {

        ApmIpcClient.report(entity);
    }

    /**
     * 设置是否开启采集
     */
    public void setEnabled(ApmDataEnum en, boolean isOpen) {

        ApmIpcClient.setEnabled(en, isOpen);
    }
}
