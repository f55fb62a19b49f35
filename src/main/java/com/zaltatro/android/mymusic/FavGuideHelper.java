package com.zaltatro.android.mymusic;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * “我喜欢”引导：用户看过引导之前，收藏状态的变化要告诉引导（FavStateNotifier）
 */
public class FavGuideHelper {

    private static final String PREFS = "fav_guide";
    private static final String KEY_SHOWN = "guide_shown";

    public static boolean isEnabled() {
        return !KGCommonApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_SHOWN, false);
    }
}
