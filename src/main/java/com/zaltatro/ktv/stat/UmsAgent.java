package com.zaltatro.ktv.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.ums.provider.KtvStatManager;
import com.zaltatro.ktv.ums.setting.UmsLocalPolicy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * UMS 统计上报入口
 */
public class UmsAgent {

    static {
        KtvStatManager.getProvider(KtvStatManager.ProviderType.ums).endSession(KGCommonApplication.getContext());
    }

    /**
     * 设置一次session拆分的时间
     *
     * @param millisec 毫秒单位
     */
    public static void setLocalSessionTimeout(long millisec) {
        if (millisec > 0) {
          UmsConfig.localSessionTimeout = millisec;
        }
    }

    /**
     * 设置上报策略
     */
    public static void setReportPolicy(Context context, int policy) {
        UmsLocalPolicy.setReportPolicy(context, policy);
    }

    /**
     * 尽可能发送缓存数据
     */
    public static void flush(Context context) {
        UmsDispatcher.flushProviders(context);
    }

    public static void trackEvent(Context context, String eventId) {
        trackEventWithValue(context, eventId, "");
    }

    public static void trackEventWithValue(Context context, String eventId, String value) {
        UmsDispatcher.onEvent(context, eventId, value);
        Log.d("UmsAgent", "onEvent event_id=" + eventId + ";value=" + value);
    }

    public static void trackEventWithOneParam(Context context, String eventId, String value,
                                              String param) {
        trackEventWithThreeParams(context, eventId, value, param, "", "");
    }

    public static void trackEventWithOneParam(Context context, String eventId, String param) {
        trackEventWithOneParam(context, eventId, "", param);
    }

    public static void trackEventWithTwoParams(Context context, String eventId, String value,
                                               String param1, String param2) {
        trackEventWithThreeParams(context, eventId, value, param1, param2, "");
    }

    public static void trackEventWithThreeParams(Context context, String eventId, String value,
                                                 String param1, String param2, String param3) {
        trackEventWithFourParams(context, eventId, value, param1, param2, param3, "");
    }

    public static void trackEventWithFourParams(Context context, String eventId, String value,
                                                String param1, String param2, String param3, String param4) {

        if (LogUtils.isDebug) {
            LogUtils.debug("UmsAgent", "eventId:" + eventId + " | value=" + value + ""
                    + param1 + ""
                    + param2 + ""
                    + param3 + ""
                    + param4);
        }
        if (TextUtils.isEmpty(eventId))
            return;

        Map<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(param1)) {
            map.put("", param1);
        }
        if (!TextUtils.isEmpty(param2)) {
            map.put("", param2);
        }
        if (!TextUtils.isEmpty(param3)) {
            map.put("", param3);
        }
        if (!TextUtils.isEmpty(param4)) {
            map.put("", param4);
        }
        UmsDispatcher.onEvent(context, eventId, value, map);
    }

    /**
     * @param values 依次为 value 与最多四个参数，缺省为空
     */
    public static void onEvent(Context context, String eventId, String... values) {
        String[] v = new String[5];
        for (int i = 0; i < v.length; i++) {
            v[i] = i < values.length ? values[i] : "";
        }
        trackEventWithFourParams(context, eventId, v[0], v[1], v[2], v[3], v[4]);
    }

    public static void onEventValue(Context context, String eventId, String value) {
        trackEventWithValue(context, eventId, value);
    }

    public static void onEventWithValue(Context context, String eventId, String... values) {
        onEvent(context, eventId, values);
    }

    public static void onEventWithArgs(Context context, String eventId, String... values) {
        onEvent(context, eventId, values);
    }

    public static void onSimpleEvent(Context context, String eventId, String... values) {
        onEvent(context, eventId, values);
    }

    public static void startSession() {
        UmsDispatcher.dispatchStart();
    }

    /**
     * 设置一次session的拆分超时
     *
     * @param millisec 毫秒单位
     */
    public static void setProviderSessionTimeout(long millisec) {
        UmsDispatcher.dispatchSessionTimeout(millisec);
    }


    /** 换了登录用户：先发出以前一个用户身份缓存的数据 */
    public static void setUserId(long userId) {
        LogUtils.debug("UmsAgent", "user " + userId);
        flush(KGCommonApplication.getContext());
    }
}
