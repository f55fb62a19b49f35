package com.zaltatro.common.utils;

import android.content.Context;

/**
 * Installed-package checks.
 */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceUtils.isAppInstalled(context, packageName);
    }
}
