package com.zaltatro.ktv.android.common.tag;

import android.content.Context;

import com.zaltatro.common.statistics.task.AbsStatisticsTask;
import com.zaltatro.common.statistics.task.StatisticsTaskConfig;

/**
 * Statistics entry for a tag; only the report type decides whether it is reported.
 */
// Mended: base, config and the two report checks stood under other names (AppInfo2,
// ViperAtomsController, needsCustomIcon, isFixedSize, getTask().getId()); they are those of
// AbsStatisticsTask, as in its sibling KtvStatsReporter.
public class TagStatistics extends AbsStatisticsTask {


    public TagStatistics(Context context, StatisticsTaskConfig controller) {
        super(context, controller);
    }

    @Override
    protected boolean isReportable() {
        // Only report types 79, 80 and 81 are reported; every other type returns false.
        switch (getConfig().getType()) {
            case 79:
            case 80:
            case 81:
                return true;
        }
        return false;
    }

    @Override
    public boolean isReportEnabled() {
        return true;
    }
}
