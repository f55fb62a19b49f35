package com.zaltatro.framework.usage.report;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/**
 * 上报使用次数与时长：次数记在svar1，时长（小时）记在svar2，均按界面、服务、播放的顺序以逗号分隔
 */
public class UsageStatReporter {

    static final EasyTraceEvents USAGE_STAT = new EasyTraceEvents(16670, "通用", "统计", "使用次数与时长");

    public void report(int activityTimes, int serviceTimes, int playTimes,
                       int activityHours, int serviceHours, int playHours) {
        StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), USAGE_STAT)
                .setSvar1(activityTimes + "," + serviceTimes + "," + playTimes)
                .setSvar2(activityHours + "," + serviceHours + "," + playHours));
    }
}
