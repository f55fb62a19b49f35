package com.zaltatro.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * 本地扫描的文件夹过滤：用户过滤掉的文件夹与忽略的文件夹，存在 scan_path_filter 偏好里
 */
public class PathFilterUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("scan_path_filter", Context.MODE_PRIVATE);
    }

    public static HashSet<String> getFilteredPaths(Context context) {
        Set<String> paths = prefs(context).getStringSet("filtered_paths", null);
        return paths == null ? new HashSet<String>() : new HashSet<String>(paths);
    }

    public static HashSet<String> getIgnoredPaths(Context context) {
        Set<String> paths = prefs(context).getStringSet("ignored_paths", null);
        return paths == null ? new HashSet<String>() : new HashSet<String>(paths);
    }
}
