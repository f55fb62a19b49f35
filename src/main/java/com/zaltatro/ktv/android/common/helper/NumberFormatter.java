package com.zaltatro.ktv.android.common.helper;

/**
 * 计数的简短显示：不足一万显示原数，一万起显示“x.y万”，一亿起显示“x.y亿”（截断，不四舍五入）。
 */
public class NumberFormatter {

    public static String formatCount(long count) {
        if (count < 10000L) {
            return String.valueOf(Math.max(count, 0L));
        }
        if (count < 100000000L) {
            return count / 10000L + "." + count % 10000L / 1000L + "万";
        }
        return count / 100000000L + "." + count % 100000000L / 10000000L + "亿";
    }

    public static String format(int count) {
        return formatCount((long) count);
    }
}
