package com.zaltatro.framework.setting.store;

import android.preference.PreferenceManager;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 设置页的各项设置（默认SharedPreferences），首次安装时reset回默认值
 */
public class SettingManager {

    private static final SettingManager instance = new SettingManager();

    public static SettingManager getInstance() {
        return instance;
    }

    public void reset() {
        PreferenceManager.getDefaultSharedPreferences(KGCommonApplication.getContext()).edit().clear().commit();
    }
}
