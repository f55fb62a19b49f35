package com.zaltatro.ktv.android.record.helper;

import com.zaltatro.framework.lyric.LyricData;

import java.util.ArrayList;
import java.util.List;

/**
 * 录歌时按歌词行计算的帮助方法：某一时刻落在哪一行、那一行的开始时间，以及去掉空行后的歌词。
 */
public class RecordStatHelper {

    /** 录歌页面的统计时段：页面回到前台时从头计。 */
    public static final RecordStatHelper instance = new RecordStatHelper();

    private long sessionStart;

    public void refresh() {
        sessionStart = android.os.SystemClock.elapsedRealtime();
    }

    /**
     * 歌词时间整体后移 offset 毫秒后，time 所在的行：开始时间不晚于 time 的最后一行；time 在第一行之前时为 0，
     * 没有歌词时为 -1。rowTimes 不为空时写入该行的结束时间 [0] 与开始时间 [1]，rowDurations 不为空时写入该行时长 [0]。
     */
    public static int findRowIndex(LyricData lyricData, long time, long[] rowTimes, long[] rowDurations, long offset) {
        if (lyricData == null || !lyricData.valid) {
            return -1;
        }
        long[] begins = lyricData.getRowBeginTimes();
        long[] durations = lyricData.getRowDurations();
        int index = 0;
        for (int i = 0; i < begins.length; i++) {
            if (begins[i] + offset <= time) {
                index = i;
            } else {
                break;
            }
        }
        if (rowTimes != null && rowTimes.length > 1) {
            rowTimes[0] = begins[index] + durations[index];
            rowTimes[1] = begins[index];
        }
        if (rowDurations != null && rowDurations.length > 0) {
            rowDurations[0] = durations[index];
        }
        return index;
    }

    /** time 所在行的开始时间；没有歌词时为 time 本身。 */
    public static long getRowStartTime(LyricData lyricData, long time) {
        int index = findRowIndex(lyricData, time, null, null, 0);
        return index < 0 ? time : lyricData.getRowBeginTimes()[index];
    }

    /** 去掉没有文字的行（LRC 里用来表示间奏的空行）；全是空行时原样返回。 */
    public static LyricData convertLyricData(LyricData lyricData) {
        if (lyricData == null || !lyricData.valid) {
            return lyricData;
        }
        String[][] lines = lyricData.getLines();
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            StringBuilder sb = new StringBuilder();
            for (String word : lines[i]) {
                if (word != null) {
                    sb.append(word);
                }
            }
            if (sb.toString().trim().length() > 0) {
                kept.add(i);
            }
        }
        if (kept.size() == lines.length || kept.isEmpty()) {
            return lyricData;
        }
        int n = kept.size();
        String[][] words = new String[n][];
        long[] begins = new long[n];
        long[] durations = new long[n];
        long[][] wordBegins = new long[n][];
        long[][] wordDurations = new long[n][];
        for (int k = 0; k < n; k++) {
            int i = kept.get(k);
            words[k] = lines[i];
            begins[k] = lyricData.getRowBeginTimes()[i];
            durations[k] = lyricData.getRowDurations()[i];
            wordBegins[k] = lyricData.getWordBeginTime()[i];
            wordDurations[k] = lyricData.getWordDelayTime()[i];
        }
        return new LyricData(words, begins, durations, wordBegins, wordDurations, lyricData.getLineTypes());
    }
}
