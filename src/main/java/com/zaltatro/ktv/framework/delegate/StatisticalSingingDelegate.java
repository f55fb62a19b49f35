package com.zaltatro.ktv.framework.delegate;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;

/**
 * Reports how long an opus was listened to once its play ends: the play-opus trace with the song,
 * the opus, its author and the listened time in milliseconds.
 */
public class StatisticalSingingDelegate {

    private final Context context;

    public StatisticalSingingDelegate(Context context) {
        this.context = context;
    }

    public void statisticalSinging(int songId, long opusId, long playDurationMs, long authorId) {
        if (opusId <= 0 || playDurationMs <= 0) {
            return;
        }
        StatisticsCallback callback = new StatisticsCallback(context, EasyTraceCodes.PLAY_OPUS)
                .setIvar1(String.valueOf(songId))
                .setIvar2(String.valueOf(opusId))
                .setIvar3(String.valueOf(authorId))
                .setSpt(String.valueOf(playDurationMs));
        StatisticsReporter.report(callback, String.valueOf(opusId));
    }
}
