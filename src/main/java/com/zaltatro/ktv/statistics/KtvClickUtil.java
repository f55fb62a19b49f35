package com.zaltatro.ktv.statistics;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 点击统计：ClickFilter 过滤快速重复点击，并上报点击事件
 */
public class KtvClickUtil {

    public static class ClickFilter {
        /** 默认的快速点击间隔（毫秒） */
        private static final long DEFAULT_INTERVAL = 500;
        private static long lastClickTime = 0;

        public static boolean isFastClick() {
            return isFastClick(DEFAULT_INTERVAL);
        }

        /**
         * 距上次有效点击不足 interval 毫秒时返回 true；否则记下本次点击时间并返回 false（时钟比上次点击早时不算快速点击）
         */
        public static synchronized boolean isFastClick(long interval) {
            long now = SystemClock.elapsedRealtime();
            if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < interval) {
                return true;
            }
            lastClickTime = now;
            return false;
        }

        public static void onEvent(Context context, String eventId, String value) {
            UmsAgent.trackEventWithValue(context, eventId, value);
        }

        /**
         * 上报一次点击；没有事件名时不上报
         */
        public static void report(Context context, String eventId, String value) {
            if (!TextUtils.isEmpty(eventId)) {
                onEvent(context, eventId, value);
            }
        }
    }
}
