package com.zaltatro.common.environment;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Values of the app's environment addressed by a number (times of the last checks, flags set
 * during a session, small texts), kept in the SharedPreferences file "environment_config". Each
 * value is stored as text, so a number may be read back as another numeric type; a value that is
 * missing or cannot be read gives the caller's default.
 */
public class EnvironmentConfig {

    private static final EnvironmentConfig sInstance = new EnvironmentConfig();

    public static EnvironmentConfig getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("environment_config", Context.MODE_PRIVATE);
    }

    private void store(int id, String value) {
        sp().edit().putString(String.valueOf(id), value).apply();
    }

    private String load(int id) {
        return sp().getString(String.valueOf(id), null);
    }

    // ---- write ----

    public void set(int id, String value) {
        store(id, value);
    }

    public void set(int id, boolean value) {
        store(id, String.valueOf(value));
    }

    public void set(int id, int value) {
        store(id, String.valueOf(value));
    }

    public void set(int id, long value) {
        store(id, String.valueOf(value));
    }

    // ---- read ----

    public String get(int id, String def) {
        String value = load(id);
        return value == null ? def : value;
    }

    public boolean get(int id, boolean def) {
        String value = load(id);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public int get(int id, int def) {
        return (int) get(id, (long) def);
    }

    public long get(int id, long def) {
        String value = load(id);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
