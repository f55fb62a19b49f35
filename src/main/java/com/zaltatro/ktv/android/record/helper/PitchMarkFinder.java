package com.zaltatro.ktv.android.record.helper;

import com.zaltatro.framework.lyric.LyricData;

/**
 * Where the sung part of a practice section ends: the end of its last lyric row.
 */
public class PitchMarkFinder {

    /**
     * The end time (lyric time, ms) of row {@code rowIndex}: its begin time plus its duration; -1
     * when there is no lyric or no such row.
     */
    public static long findEndTime(int rowIndex, LyricData lyricData) {
        if (lyricData == null || !lyricData.valid) {
            return -1;
        }
        long[] begins = lyricData.getRowBeginTimes();
        long[] durations = lyricData.getRowDurations();
        if (begins == null || durations == null || rowIndex < 0 || rowIndex >= begins.length
                || rowIndex >= durations.length) {
            return -1;
        }
        return begins[rowIndex] + durations[rowIndex];
    }
}
