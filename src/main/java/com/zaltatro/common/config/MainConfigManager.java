package com.zaltatro.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Holds the remote settings, one string value per {@link ConfigKey}, in the SharedPreferences file
 * "main_config". A key the config never set reads as null (strings), 0 (numbers), false
 * (switches) or the default the caller passes. Numbers and switches are parsed from the stored
 * string; a switch is on for "1" or "true". {@link #loadConfigFile()} drops the stored values so
 * that every key reads its default again until new values are stored.
 */
public class MainConfigManager {

    private static volatile MainConfigManager sInstance;

    private final String fileName;

    public static MainConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (MainConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new MainConfigManager("main_config");
                }
            }
        }
        return sInstance;
    }

    protected MainConfigManager(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    // ---- write ----

    public void setConfigValue(ConfigKey key, String value) {
        if (value == null) {
            sp().edit().remove(key.key).apply();
        } else {
            sp().edit().putString(key.key, value).apply();
        }
    }

    /** Drops every stored value (a reset on cover install or on request). */
    public void loadConfigFile() {
        sp().edit().clear().commit();
    }

    public void deleteLocalFiles() {
        loadConfigFile();
    }

    // ---- strings ----

    public String getString(ConfigKey key) {
        return key == null ? null : sp().getString(key.key, null);
    }

    public String getValue(ConfigKey key) {
        return getString(key);
    }

    public String getConfig(ConfigKey key) {
        return getString(key);
    }

    public String getConfigValue(ConfigKey key) {
        return getString(key);
    }

    public String getConfigString(ConfigKey key) {
        return getString(key);
    }

    public String getUrlByKey(ConfigKey key) {
        return getString(key);
    }

    /** Comma separated values; an unset key gives an empty array. */
    public String[] getStringArray(ConfigKey key) {
        String value = getString(key);
        return TextUtils.isEmpty(value) ? new String[0] : value.split(",");
    }

    // ---- numbers ----

    public int getInt(ConfigKey key, int def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getInt(ConfigKey key) {
        return getInt(key, 0);
    }

    public int getIntValue(ConfigKey key) {
        return getInt(key, 0);
    }

    public int getIntConfig(ConfigKey key) {
        return getInt(key, 0);
    }

    public int d(ConfigKey key) {
        return getInt(key, 0);
    }

    public int get(ConfigKey key, int def) {
        return getInt(key, def);
    }

    public int getIntOrDefault(ConfigKey key, int def) {
        return getInt(key, def);
    }

    public int changConfigResId(ConfigKey key, int def) {
        return getInt(key, def);
    }

    public int a(ConfigKey key, int def) {
        return getInt(key, def);
    }

    public float getFloat(ConfigKey key, float def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(ConfigKey key) {
        return getFloat(key, 0f);
    }

    // ---- switches ----

    public boolean getBoolean(ConfigKey key, boolean def) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        value = value.trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public boolean getBoolean(ConfigKey key) {
        return getBoolean(key, false);
    }

    public boolean getBooleanValue(ConfigKey key) {
        return getBoolean(key, false);
    }

    public boolean isEnabled(ConfigKey key) {
        return getBoolean(key, false);
    }

    public boolean shouldCompress(ConfigKey key, boolean def) {
        return getBoolean(key, def);
    }
}
