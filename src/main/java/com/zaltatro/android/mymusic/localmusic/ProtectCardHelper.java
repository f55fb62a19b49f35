package com.zaltatro.android.mymusic.localmusic;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the time the last local scan finished.
 */
public class ProtectCardHelper {

    public static final String KEY_LAST_SCAN_TIME = "local_scan_finished_time";

    public static void onScanFinished(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(KEY_LAST_SCAN_TIME, System.currentTimeMillis()).apply();
    }
}
