package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的通用键值存储（SharedPreferences 文件 "common_preferences"），跨启动保留。
 */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences("common_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
