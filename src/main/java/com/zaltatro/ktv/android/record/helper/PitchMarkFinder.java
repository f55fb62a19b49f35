package com.zaltatro.ktv.android.record.helper;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.record.entity.PitchMark;

import java.util.List;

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

    /**
     * The mark of {@code notes} (in time order) whose span holds {@code position}: its start
     * included, its end excluded; null when none does.
     */
    public static PitchMark findAt(List<PitchMark> notes, long position) {
        if (notes == null) {
            return null;
        }
        int low = 0;
        int high = notes.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            PitchMark mark = notes.get(mid);
            if (position < mark.getStartTime()) {
                high = mid - 1;
            } else if (position >= mark.getEndTime()) {
                low = mid + 1;
            } else {
                return mark;
            }
        }
        return null;
    }
}
