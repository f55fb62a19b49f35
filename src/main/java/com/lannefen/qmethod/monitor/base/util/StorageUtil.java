package com.lannefen.qmethod.monitor.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannefen.qmethod.monitor.PMonitor;

/**
 * The monitor's key-value store, in the app's SharedPreferences.
 */
public final class StorageUtil {
    private static final String PREFS_NAME = "pmonitor_storage";

    private StorageUtil() {
    }

    private static SharedPreferences prefs() {
        return PMonitor.getConfig().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getStringOrNull(String key) {
        return prefs().getString(key, null);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLongOrZero(String key) {
        return prefs().getLong(key, 0L);
    }
}
