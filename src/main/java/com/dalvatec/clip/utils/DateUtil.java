package com.dalvatec.clip.utils;

import java.util.Locale;

/** Times of the video trimmer: whole seconds and their "mm:ss" text. */
public class DateUtil {

    public static long convertMilliToSeconds(long millis) {
        return millis / 1000;
    }

    /** 75 gives "01:15"; an hour or more gives "h:mm:ss". */
    public static String convertSecondsToTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
