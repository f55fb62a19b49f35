/*
 * Keeps one wrapper per SharedPreferences file name and forwards typed reads and writes to that
 * file. Blank names fall back to the "spUtils" file. The methods ending in 2 write with apply(),
 * which returns at once, while putBooleanSync writes with commit() and waits for the write to
 * finish.
 */
package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences的代理类
 */
public class PreferenceHelper {

    /**
     * File name to wrapper; entries are only ever added, so each name keeps one wrapper for the
     * life of the process.
     */
    private static Map<String, PreferenceHelper> instances = new HashMap<>();

    /**
     * 返回默认的 Preference
     */
    public static PreferenceHelper getDefault() {
        return getInstance("");
    }

    /**
     * Null, empty and whitespace-only names all share "spUtils", so "" and "  " return the same
     * wrapper; any other name is used as is, so "a" and "a " are separate files.
     */
    public static PreferenceHelper getInstance(String preferenceName) {
        if (isBlank(preferenceName)) {
            preferenceName = "spUtils";
        }
        PreferenceHelper preferenceHelper = instances.get(preferenceName);
        if (preferenceHelper == null) {
            preferenceHelper = new PreferenceHelper(preferenceName);
            instances.put(preferenceName, preferenceHelper);
        }
        return preferenceHelper;
    }

    private SharedPreferences prefs;

    /**
     * 不允许外部直接创建对象
     */
    private PreferenceHelper(String preferenceName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = KGCommonApplication.getContext().getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "".
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as -1.
        return getLong(key, -1);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }


    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBooleanSync(String key, boolean value) {
        // commit() blocks the calling thread until the write is done; its success result is
        // discarded.
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void remove2(String key) {
        prefs.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Null counts as blank, and so does a string made only of Character.isWhitespace characters.
     */
    private static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }
        final int N = string.length();
        for (int i = 0; i < N; i++) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
