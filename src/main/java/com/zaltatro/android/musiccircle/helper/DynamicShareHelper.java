package com.zaltatro.android.musiccircle.helper;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 音乐圈分享图: 记下分享图对话框已经弹过
 */
public class DynamicShareHelper {
    private static final String PREF = "music_zone_dynamic_share";
    private static final DynamicShareHelper INSTANCE = new DynamicShareHelper();

    public static DynamicShareHelper getInstance() {
        return INSTANCE;
    }

    public void markShown() {
        KGCommonApplication.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE)
                .edit().putBoolean("shown", true).apply();
    }
}
