package com.zaltatro.common.widget.loading;

/**
 * 加载时间规格：低 8 位是转多少秒后算作超时（变色），8-15 位是超时后再过多少秒放弃。
 */
public final class TimeSpec {
    private TimeSpec() {
    }

    public static int of(int primarySeconds, int secondarySeconds) {
        return (primarySeconds & 0xFF) | ((secondarySeconds & 0xFF) << 8);
    }

    public static int getPrimaryTime(int spec) {
        return spec & 0xFF;
    }

    public static int getSecondaryTime(int spec) {
        return (spec >> 8) & 0xFF;
    }
}
