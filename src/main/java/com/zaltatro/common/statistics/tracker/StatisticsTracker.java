package com.zaltatro.common.statistics.tracker;

import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;

/**
 * 页面上报埋点的入口：交给 StatisticsSender（按 CSCC 的发送方式缓存或发出）。
 */
public class StatisticsTracker {

    public static void onEvent(StatisticsEvent event) {
        StatisticsSender.send(event);
    }

    public static void track(StatisticsEvent event) {
        StatisticsSender.send(event);
    }
}
