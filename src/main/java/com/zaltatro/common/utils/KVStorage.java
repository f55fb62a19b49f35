package com.zaltatro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** A named store of string values kept in the app's private preferences. */
public class KVStorage {
    private final SharedPreferences preferences;

    private KVStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static KVStorage open(Context context, String name) {
        return new KVStorage(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
