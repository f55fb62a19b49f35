package com.zaltatro.framework.setting.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Settings kept across starts: whether downloads wait to be resumed after login, and the
 * user-center count last fetched.
 */
public class SettingPrefs {
    private static SettingPrefs instance;
    private final SharedPreferences sp;

    private SettingPrefs() {
        sp = KGCommonApplication.getContext().getSharedPreferences("setting_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SettingPrefs getInstance() {
        if (instance == null) {
            instance = new SettingPrefs();
        }
        return instance;
    }

    public boolean needResumeDownload() {
        return sp.getBoolean("need_resume_download", false);
    }

    public void setNeedResumeDownload(boolean need) {
        sp.edit().putBoolean("need_resume_download", need).apply();
    }

    public void setUserCenterCount(int count) {
        sp.edit().putInt("user_center_count", count).apply();
    }
}
