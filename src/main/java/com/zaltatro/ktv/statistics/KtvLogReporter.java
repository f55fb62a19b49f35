package com.zaltatro.ktv.statistics;

import android.content.Context;

import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.task.StatisticsTaskConfig;

/**
 * 把一段日志作为 KTV 统计任务上报（类型、错误类型、内容、附加信息）。
 */
public class KtvLogReporter {

    public static void report(Context context, int type, int errorType, String message, String extra) {
        StatisticsTaskConfig config = new StatisticsTaskConfig(type);
        config.setErrorType(errorType);
        config.setMessage(message);
        config.setExtra(extra);
        StatisticsSender.send(new KtvStatsReporter(context, config));
    }
}
