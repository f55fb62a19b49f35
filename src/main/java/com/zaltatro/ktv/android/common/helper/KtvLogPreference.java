/*
 * Lazily creates one shared preferences store named "KtvLogPreference" on the first getInstance
 * call; BasePreferences supplies the storage.
 */
package com.zaltatro.ktv.android.common.helper;

import com.zaltatro.common.preferences.BasePreferences;

public class KtvLogPreference extends BasePreferences {
    private static String PREF_NAME = "KtvLogPreference";
    private static volatile KtvLogPreference instance = null;

    private KtvLogPreference(String name) {
        super(name);
    }

    public static KtvLogPreference getInstance() {
        if (instance == null) {
            instance = new KtvLogPreference(PREF_NAME);
        }
        return instance;
    }
}
