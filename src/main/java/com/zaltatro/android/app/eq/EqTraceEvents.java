package com.zaltatro.android.app.eq;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/**
 * 音效（多人互动派对）页面的埋点事件
 */
public class EqTraceEvents {
    /** 派对页分享派对 */
    public static final EasyTraceEvents MULTIROOM_SHARE = new EasyTraceEvents(16701, "多人互动", "点击", "分享派对");
}
