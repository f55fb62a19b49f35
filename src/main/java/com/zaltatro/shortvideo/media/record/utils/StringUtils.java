package com.zaltatro.shortvideo.media.record.utils;

/**
 * String parsing of the recorder.
 */
public class StringUtils {

    /** The text as an int, or defaultValue when it is null or not a number. */
    public static int toInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
