package com.zaltatro.common.constant;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Paths inside the app's cache folder, which the system may clear when space runs low.
 */
public class CachePathUtil {

    /** The cache folder joined with the sub path ("/a/b" gives cacheDir + "/a/b"). */
    public static String getCachePath(String subPath) {
        Context context = KGCommonApplication.getContext();
        String root = context == null ? "" : context.getCacheDir().getAbsolutePath();
        if (subPath == null || subPath.length() == 0) {
            return root;
        }
        return subPath.startsWith("/") ? root + subPath : root + "/" + subPath;
    }
}
