package com.zaltatro.ktv.stat;

import android.content.Context;

/**
 * 业务埋点入口：各页面的点击、曝光事件都经由{@link UmsAgent}上报
 */
public class KtvStatistics {

    public static void trackEvent(Context context, String eventId) {
        UmsAgent.trackEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String value) {
        UmsAgent.trackEventWithValue(context, eventId, value);
    }

    public static void trackEventWithValue(Context context, String eventId, String value) {
        UmsAgent.trackEventWithValue(context, eventId, value);
    }

    public static void onEventWithValue(Context context, String eventId, String value) {
        UmsAgent.trackEventWithValue(context, eventId, value);
    }

    public static void onEventWithParam(Context context, String eventId, String value) {
        UmsAgent.trackEventWithValue(context, eventId, value);
    }

    public static void report(Context context, String eventId, String value) {
        UmsAgent.trackEventWithValue(context, eventId, value);
    }

    public static void onSimpleEvent(Context context, String eventId) {
        UmsAgent.trackEvent(context, eventId);
    }

    public static void onClickEvent(Context context, String eventId) {
        UmsAgent.trackEvent(context, eventId);
    }

    public static void onEventWithArgs(Context context, String eventId, String... values) {
        onEvent(context, eventId, values);
    }

    /**
     * @param values 依次为 value 与最多四个参数，缺省为空
     */
    public static void onEvent(Context context, String eventId, String... values) {
        String[] v = new String[5];
        for (int i = 0; i < v.length; i++) {
            v[i] = i < values.length ? values[i] : "";
        }
        UmsAgent.trackEventWithFourParams(context, eventId, v[0], v[1], v[2], v[3], v[4]);
    }
}
