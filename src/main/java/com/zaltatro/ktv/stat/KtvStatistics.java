package com.zaltatro.ktv.stat;

import android.content.Context;

/**
 * 业务埋点入口：各页面的点击、曝光事件都经由{@link UmsAgent}上报
 */
public class KtvStatistics {

    public static void trackEvent(Context context, String eventId) {
        UmsAgent.trackEvent(context, eventId);
    }

    public static void trackEventWithValue(Context context, String eventId, String value) {
        UmsAgent.trackEventWithValue(context, eventId, value);
    }

    public static void onEventWithArgs(Context context, String eventId, String... values) {
        UmsAgent.onEventWithArgs(context, eventId, values);
    }

    public static void onEvent(Context context, String eventId, String... values) {
        UmsAgent.onEvent(context, eventId, values);
    }
}
