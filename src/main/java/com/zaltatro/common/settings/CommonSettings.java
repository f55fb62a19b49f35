package com.zaltatro.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 应用的通用设置，存在 SharedPreferences "common_settings" 里。
 */
public class CommonSettings {

    private static final String PREFS_NAME = "common_settings";
    private static final String KEY_LOGIN_SKIPPED = "login_skipped";

    private static CommonSettings instance;

    public static synchronized CommonSettings getInstance() {
        if (instance == null) {
            instance = new CommonSettings();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return KGCommonApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 退出登录时放弃未完成的下载（默认否） */
    public boolean shouldReleaseDownloads() {
        return prefs().getBoolean("release_downloads_on_logout", false);
    }

    /** 用户在登录引导里选了先不登录 */
    public boolean isLoginSkipped() {
        return prefs().getBoolean(KEY_LOGIN_SKIPPED, false);
    }
}
