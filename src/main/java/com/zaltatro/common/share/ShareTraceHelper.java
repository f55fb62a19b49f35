package com.zaltatro.common.share;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/**
 * 网页分享的统计：从分享内容取出动作（分享种类 type）和来源（链接），作为 WEB_SHARE 事件上报（fo 为来源，svar1 为动作）。
 */
public class ShareTraceHelper {

    /** 没有内容时为 null */
    public static ShareTraceInfo fromContent(ShareWeiBoMultiContent content) {
        if (content == null) {
            return null;
        }
        return new ShareTraceInfo(content.type, content.getLinkUrl());
    }

    public static void report(String action, String source, String extra) {
        StatisticsCallback event = new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceEvents.WEB_SHARE);
        event.setFo(source);
        event.setSvar2(extra);
        StatisticsReporter.report(event, action);
    }
}
