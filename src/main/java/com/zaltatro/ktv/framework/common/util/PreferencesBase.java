package com.zaltatro.ktv.framework.common.util;

import android.content.SharedPreferences;

/**
 * Base of the K-song preference stores: a subclass opens its SharedPreferences file into
 * sharedPreferences, and values are read and written there.
 */
public abstract class PreferencesBase {

    protected SharedPreferences sharedPreferences;

    public String getString(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
