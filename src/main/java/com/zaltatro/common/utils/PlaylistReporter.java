package com.zaltatro.common.utils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the songs of a list that were shown: the page path, the list kind and the songs' hashes.
 */
public class PlaylistReporter {

    public static void report(String path, int listType, List<KGSong> songs) {
        List<String> hashes = new ArrayList<String>();
        for (KGSong song : songs) {
            if (song != null) {
                hashes.add(song.getHash());
            }
        }
        StatisticsTracker.track(new TraceTask(EasyTraceEvents.EX_FUNC_EXPOSE)
                .setFo(path)
                .setIvar1(String.valueOf(listType))
                .setSvar1(android.text.TextUtils.join(",", hashes)));
    }
}
