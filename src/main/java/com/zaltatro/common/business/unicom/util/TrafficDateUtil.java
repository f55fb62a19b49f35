package com.zaltatro.common.business.unicom.util;

import java.util.Calendar;

/**
 * 流量统计按天、按月归零：两个时刻（毫秒）是不是同一天、同一个月（本地时区）。
 */
public class TrafficDateUtil {

    public static boolean isSameDay(long time1, long time2) {
        Calendar a = calendar(time1);
        Calendar b = calendar(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(long time1, long time2) {
        Calendar a = calendar(time1);
        Calendar b = calendar(time2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }
}
