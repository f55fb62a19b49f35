package com.zaltatro.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The network settings (offline mode, use of mobile data). They share the "app_config" file with
 * {@link AppConfig}, so the offline mode switched here under "OFFLINE_MODE" is the one the
 * settings page shows through AppConfig.
 */
public class AppNetworkSettings {

    static final String KEY_OFFLINE_MODE = "OFFLINE_MODE";
    private static final String KEY_MOBILE_GRANTED = "MOBILE_NETWORK_GRANTED";
    private static final AppNetworkSettings sInstance = new AppNetworkSettings();

    public static AppNetworkSettings getInstance() {
        return sInstance;
    }

    private SharedPreferences sp() {
        return KGCommonApplication.getContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean isOfflineMode() {
        return sp().getBoolean(KEY_OFFLINE_MODE, false);
    }

    /** Whether the user allows mobile data; allowed until turned off. */
    public boolean isGranted() {
        return sp().getBoolean(KEY_MOBILE_GRANTED, true);
    }
}
