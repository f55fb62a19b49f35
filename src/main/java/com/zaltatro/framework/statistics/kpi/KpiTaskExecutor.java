package com.zaltatro.framework.statistics.kpi;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;

/**
 * 发出一条漏斗统计（FunnelStatisticsTask）：发送时（后台线程）由它填好参数，按原顺序作为一条埋点记录，
 * 经 StatisticsSender 发往埋点地址（StatisticsEvent.TRACE_URL 这一配置项）。
 */
public class KpiTaskExecutor {

    public static void execute(final FunnelStatisticsTask task) {
        if (task == null) {
            return;
        }
        StatisticsSender.send(new StatisticsEvent(KGCommonApplication.getContext()) {
            @Override
            protected void assembleKeyValueList() {
                task.fillParams();
                mKeyValueList.putAll(task.getParams());
            }
        });
    }
}
