package com.zaltatro.android.app;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;

/**
 * 应用层的埋点上报: 事件编号与事件名组成一条埋点记录, 采集位 key 作为来源 (source), 自定义值 svar1 可为空.
 */
public class AppStatistics {

    public static void report(final int category, String key, final String eventName, String svar1) {
        StatisticsBuilder item = new StatisticsBuilder() {
            @Override
            public int getCategory() {
                return category;
            }

            @Override
            public String getEventName() {
                return eventName;
            }
        };
        StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), item)
                .setSource(key).setSvar1(svar1));
    }
}
