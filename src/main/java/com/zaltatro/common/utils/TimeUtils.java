package com.zaltatro.common.utils;

/**
 * Current time helpers.
 */
public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Now, in whole seconds. */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static boolean isToday(long millis) {
        return DateUtils2.isSameDay(millis, System.currentTimeMillis());
    }
}
