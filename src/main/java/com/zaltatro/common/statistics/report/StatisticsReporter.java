package com.zaltatro.common.statistics.report;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;

/**
 * 埋点上报入口: 记录交给后台线程发送 (BackgroundServiceUtil.trace), 不阻塞调用方。
 * 只给事件定义时, 上报一条只带事件编号与事件名的记录。
 */
public class StatisticsReporter {

    public static void report(StatisticsEvent event) {
        if (event != null) {
            BackgroundServiceUtil.trace(event);
        }
    }

    public static void report(StatisticsBuilder item) {
        if (item != null) {
            report(new StatisticsCallback(KGCommonApplication.getContext(), item));
        }
    }

    /** 带上自定义值 svar1 上报 */
    public static void report(StatisticsCallback callback, String svar1) {
        if (callback != null) {
            report(callback.setSvar1(svar1));
        }
    }

    /** 与某个用户有关的事件：svar1 为该用户的 id */
    public static void report(long userId, StatisticsBuilder item) {
        if (item != null) {
            report(new StatisticsCallback(KGCommonApplication.getContext(), item, String.valueOf(userId)));
        }
    }
}
