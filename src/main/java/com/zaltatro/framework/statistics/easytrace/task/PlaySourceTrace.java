package com.zaltatro.framework.statistics.easytrace.task;

/**
 * Remembers the play key (PlayKeyUtil) of the song a page last started, as its play source.
 */
public class PlaySourceTrace {
    private static volatile String lastKey;

    public static void record(String playKey) {
        lastKey = playKey;
    }

    public static String getLastKey() {
        return lastKey;
    }
}
