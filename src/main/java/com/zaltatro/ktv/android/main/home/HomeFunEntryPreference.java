/*
 * Singleton preference store named "KtvHomeFunEntryConfigPreference". It holds two string configs
 * under "keyCoinConfig" and "keyRelationConfig", and each getter returns an empty string when
 * nothing was saved.
 */
package com.zaltatro.ktv.android.main.home;

import com.google.gson.Gson;
import com.zaltatro.common.preferences.BasePreferences;

public class HomeFunEntryPreference extends BasePreferences {
    private Gson gson;
    private static volatile HomeFunEntryPreference instance;
    private static String prefName = "KtvHomeFunEntryConfigPreference";

    private HomeFunEntryPreference(String name) {
        super(name);
        gson = new Gson();
    }

    public static HomeFunEntryPreference getInstance() {
        if (instance == null) {
            instance = new HomeFunEntryPreference(prefName);
        }
        return instance;
    }

    /**
     * The string passed in is stored as the coin config whatever it holds; the relation setter
     * works the same way.
     */
    public void setCoinConfig(String hometabId) {
        instance.putString("keyCoinConfig",hometabId);
    }

    public String getCoinConfig() {
        return instance.getString("keyCoinConfig", "");
    }

    public void setRelationConfig(String hometabId) {
        instance.putString("keyRelationConfig",hometabId);
    }

    public String getRelationConfig() {
        return instance.getString("keyRelationConfig", "");
    }
}
