package com.zaltatro.android.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The play quality the user chose (setting "play_quality": 128 standard, 320 high, 999 lossless).
 */
public class QualityUtil {

    public static int getQuality(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("play_quality", 128);
    }
}
