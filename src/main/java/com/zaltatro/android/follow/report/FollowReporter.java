package com.zaltatro.android.follow.report;

import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;

/**
 * Records a follow made from content: the kind of content (7 an MV), its id and name, and the page.
 */
public class FollowReporter {

    public static void report(int contentType, int contentId, String contentName, String sourcePath) {
        StatisticsTracker.track(new TraceTask(EasyTraceEvents.ADD_FOLLOW_CLICK)
                .setFo(sourcePath)
                .setSvar1(contentType + ":" + contentName)
                .setIvar1(String.valueOf(contentId)));
    }
}
