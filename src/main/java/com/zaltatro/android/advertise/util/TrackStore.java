package com.zaltatro.android.advertise.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 待上报的监测链接，按 key 分组存在 SharedPreferences 里，值是过期时间；保存时清掉过期的
 */
public class TrackStore {

    public static SharedPreferences getPreferences(Context context, String key) {
        return context.getSharedPreferences("ad_track_" + key, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value, long endTimestamp) {
        SharedPreferences prefs = getPreferences(context, key);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Long && (Long) entry.getValue() < now) {
                editor.remove(entry.getKey());
            }
        }
        editor.putLong(value, endTimestamp);
        editor.apply();
    }
}
