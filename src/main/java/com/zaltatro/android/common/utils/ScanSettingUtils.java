package com.zaltatro.android.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The local scan's filter settings: the folders the user left out of the scan.
 */
public class ScanSettingUtils {

    private static final String KEY_FILTERED_FOLDERS = "scan_filtered_folders";

    public static HashSet<String> getScanFilterSettings(Context context) {
        Set<String> folders = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(KEY_FILTERED_FOLDERS, null);
        return folders == null ? new HashSet<String>() : new HashSet<String>(folders);
    }
}
