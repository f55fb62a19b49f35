package com.zaltatro.common.utils;

/**
 * Number helpers: lenient parsing (see {@link StringUtils}) and counts shortened for display.
 */
public class NumberUtils extends StringUtils {

    /** 12345 -> "1.2万", 123456789 -> "1.2亿"; below ten thousand the number itself. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        } else if (count < 100000000) {
            return trim(count / 10000.0) + "万";
        }
        return trim(count / 100000000.0) + "亿";
    }

    private static String trim(double value) {
        String text = String.format(java.util.Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
