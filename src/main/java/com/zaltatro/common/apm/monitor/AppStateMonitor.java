package com.zaltatro.common.apm.monitor;

import android.os.SystemClock;
import android.util.SparseLongArray;

/**
 * 应用前后台状态的监控：记下当前是否在后台、进入后台的时刻，以及各类状态事件（如10：后台播放）最近发生的时刻
 */
public class AppStateMonitor {

    private static final AppStateMonitor instance = new AppStateMonitor();

    private volatile boolean background;
    private volatile long backgroundSince;
    private final SparseLongArray records = new SparseLongArray();

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public void setBackground(boolean background) {
        if (background && !this.background) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }

    /** 进入后台到现在的毫秒数，在前台时为0 */
    public long getBackgroundDuration() {
        return background ? SystemClock.elapsedRealtime() - backgroundSince : 0;
    }

    public synchronized void record(int type) {
        records.put(type, SystemClock.elapsedRealtime());
    }

    /** 该类事件最近一次的时刻（elapsedRealtime），没有时为0 */
    public synchronized long getLastRecord(int type) {
        return records.get(type, 0L);
    }
}
