package com.zaltatro.common.business.unicom.util;

import android.net.TrafficStats;

/**
 * 本机移动网络用掉的流量（字节），按天、按月累计：每次 update 把上次以来系统记下的移动网络收发字节数加上去，
 * 换了一天（一个月）时当天（当月）的数先归零。
 */
public class FlowCounter {

    private long time;
    private long day;
    private long month;
    private long lastBytes = -1;

    public synchronized void update(long now) {
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        long bytes = (rx < 0 ? 0 : rx) + (tx < 0 ? 0 : tx);
        if (time > 0 && !TrafficDateUtil.isSameDay(now, time)) {
            day = 0;
        }
        if (time > 0 && !TrafficDateUtil.isSameMonth(now, time)) {
            month = 0;
        }
        if (lastBytes >= 0 && bytes > lastBytes) {
            day += bytes - lastBytes;
            month += bytes - lastBytes;
        }
        lastBytes = bytes;
        time = now;
    }

    public synchronized void setTime(long time) {
        this.time = time;
    }

    public synchronized long getTime() {
        return time;
    }

    public synchronized long getDay() {
        return day;
    }

    public synchronized long getMonth() {
        return month;
    }
}
