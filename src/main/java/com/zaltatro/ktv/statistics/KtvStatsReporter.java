package com.zaltatro.ktv.statistics;

import android.content.Context;

import com.zaltatro.common.statistics.task.AbsStatisticsTask;
import com.zaltatro.common.statistics.task.StatisticsTaskConfig;

/**
 * KTV 平台
 */
public class KtvStatsReporter extends AbsStatisticsTask
{

    public KtvStatsReporter(Context context, StatisticsTaskConfig cfg) {
        super(context, cfg);
    }

    @Override
    protected boolean isReportable() {
        int reportType = getConfig().getType();
        return reportType == 91
                || reportType == 103 || reportType == 105;
    }

    /**
     * KTV 中始终开启上报
     */
    @Override
    public boolean isReportEnabled() {
        return true;

    }
}
