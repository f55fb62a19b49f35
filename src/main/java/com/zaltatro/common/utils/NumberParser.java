package com.zaltatro.common.utils;

/**
 * Lenient number parsing: text that is empty or not a number reads as 0.
 */
public class NumberParser {

    public static int parseInt(String text) {
        return StringUtils.parseInt(text, 0);
    }

    public static long parseLong(String text) {
        return StringUtils.parseLong(text, 0L);
    }

}
