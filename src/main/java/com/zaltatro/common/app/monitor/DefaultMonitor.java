package com.zaltatro.common.app.monitor;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.zaltatro.common.utils.LogUtils;

/**
 * 默认的卡顿监控：借主线程Looper的消息日志量出每条消息的处理耗时，超过阈值时记一条日志（带当前页面）
 */
public class DefaultMonitor {

    /** 主线程一条消息处理超过这个时长（毫秒）算卡顿 */
    static final long BLOCK_THRESHOLD_MS = 500;

    private long dispatchStart;

    void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>>")) {
                    dispatchStart = SystemClock.uptimeMillis();
                } else if (dispatchStart > 0) {
                    long cost = SystemClock.uptimeMillis() - dispatchStart;
                    dispatchStart = 0;
                    if (cost > BLOCK_THRESHOLD_MS) {
                        LogUtils.error("DefaultMonitor", "block " + cost + "ms in "
                                + MonitorManager.getInstance().getCurrentPage());
                    }
                }
            }
        });
    }
}
