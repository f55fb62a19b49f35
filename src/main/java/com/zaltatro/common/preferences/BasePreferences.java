package com.zaltatro.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Base of the named preference stores: each subclass keeps its values in the SharedPreferences
 * file of the name it passes. A put writes through at once (commit) and tells whether it was
 * stored.
 */
public class BasePreferences {

    private final String name;

    protected BasePreferences(String name) {
        this.name = name;
    }

    protected SharedPreferences getPreferences() {
        return KGCommonApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    public boolean putString(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public boolean putInt(String key, int value) {
        return getPreferences().edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public boolean putLong(String key, long value) {
        return getPreferences().edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        return getPreferences().edit().putBoolean(key, value).commit();
    }

    public float getFloat(String key, float def) {
        return getPreferences().getFloat(key, def);
    }

    public boolean putFloat(String key, float value) {
        return getPreferences().edit().putFloat(key, value).commit();
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public boolean remove(String key) {
        return getPreferences().edit().remove(key).commit();
    }
}
