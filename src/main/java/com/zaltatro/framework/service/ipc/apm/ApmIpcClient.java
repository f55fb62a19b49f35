package com.zaltatro.framework.service.ipc.apm;

import android.os.Bundle;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.DataCollectApmEntity;
import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * APM 采集的客户端: 每个统计项的时间点与参数记在本进程里, flush 时写日志并清除.
 */
public class ApmIpcClient {

    private static final String TAG = "ApmIpcClient";

    private static final Map<ApmDataEnum, Map<String, String>> records = new HashMap<ApmDataEnum, Map<String, String>>();
    private static final Set<ApmDataEnum> disabled = new HashSet<ApmDataEnum>();
    private static final Set<ApmDataEnum> reportOnce = new HashSet<ApmDataEnum>();
    private static final Set<ApmDataEnum> reported = new HashSet<ApmDataEnum>();
    private static final Map<Integer, Boolean> switches = new HashMap<Integer, Boolean>();

    private static synchronized Map<String, String> record(ApmDataEnum en) {
        Map<String, String> r = records.get(en);
        if (r == null) {
            r = new HashMap<String, String>();
            records.put(en, r);
        }
        return r;
    }

    private static synchronized void mark(ApmDataEnum en, String point, long timestamp) {
        if (en == null || disabled.contains(en)) {
            return;
        }
        record(en).put(point, String.valueOf(timestamp));
    }

    public static void markStart(ApmDataEnum en, long timestamp) {
        synchronized (ApmIpcClient.class) {
            if (en != null) {
                records.remove(en);
            }
        }
        mark(en, "start", timestamp);
    }

    public static void markEnd(ApmDataEnum en, long timestamp) {
        mark(en, "end", timestamp);
    }

    public static void markPause(ApmDataEnum en, long timestamp) {
        mark(en, "pause", timestamp);
    }

    public static void markResume(ApmDataEnum en, long timestamp) {
        mark(en, "resume", timestamp);
    }

    public static void markStop(ApmDataEnum en, long timestamp) {
        mark(en, "stop", timestamp);
    }

    public static void markFinish(ApmDataEnum en, long timestamp) {
        mark(en, "finish", timestamp);
    }

    public static void markCancel(ApmDataEnum en, long timestamp) {
        mark(en, "cancel", timestamp);
    }

    /** 已开始, 还没有结束/完成/取消 */
    public static synchronized boolean isRecording(ApmDataEnum en) {
        Map<String, String> r = records.get(en);
        return r != null && r.containsKey("start") && !r.containsKey("end")
                && !r.containsKey("finish") && !r.containsKey("cancel");
    }

    public static synchronized void addParam(ApmDataEnum en, String key, String value) {
        if (en == null || key == null || disabled.contains(en)) {
            return;
        }
        record(en).put(key, value);
    }

    public static synchronized void reset(ApmDataEnum en) {
        records.remove(en);
        reported.remove(en);
    }

    /** 上报这一项 (写日志) 并清除; 设为只报一次的项之后不再上报 */
    public static synchronized void flush(ApmDataEnum en) {
        Map<String, String> r = records.remove(en);
        if (r == null || (reportOnce.contains(en) && reported.contains(en))) {
            return;
        }
        reported.add(en);
        LogUtils.debug(TAG, "report " + en + " " + r);
    }

    public static synchronized void discard(ApmDataEnum en) {
        records.remove(en);
    }

    public static synchronized void addBundle(ApmDataEnum en, Bundle bundle) {
        if (en == null || bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            addParam(en, key, String.valueOf(bundle.get(key)));
        }
    }

    public static synchronized void setFlag(ApmDataEnum en, boolean isReportOnce) {
        if (isReportOnce) {
            reportOnce.add(en);
        } else {
            reportOnce.remove(en);
        }
    }

    public static synchronized Map getData(ApmDataEnum en) {
        Map<String, String> r = records.get(en);
        return r == null ? null : new HashMap<String, String>(r);
    }

    public static synchronized void setSwitch(int key, boolean value) {
        switches.put(key, value);
    }

    public static void report(DataCollectApmEntity entity) {
        if (entity == null || entity.apmEnum == null) {
            return;
        }
        addBundle(entity.apmEnum, entity.params);
        flush(entity.apmEnum);
    }

    public static synchronized void setEnabled(ApmDataEnum en, boolean isOpen) {
        if (isOpen) {
            disabled.remove(en);
        } else {
            disabled.add(en);
            records.remove(en);
        }
    }
}
