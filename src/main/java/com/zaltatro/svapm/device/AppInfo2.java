/*
 * Static accessors for the OS release string and the app's version code, plus a pass-through to an
 * external helper for device info.
 */
package com.zaltatro.svapm.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lannefen.qmethod.pandoraex.c.f_2;
import com.lannefen.qmethod.pandoraex.c.h;

public class AppInfo2 {

    private static volatile int cachedVersionCode = -1;

    public static String getDeviceInfo() {
        return f_2.d();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns versionCode of the object h.a yields for this package, or 1 when the lookup throws
     * NameNotFoundException; the outer catch rethrows everything else unchanged.
     */
    public static int getVersionCode(Context context) {
        try {
            try {
                String pkgName = context.getPackageName();
                return h.a(context.getPackageManager(), pkgName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 1;
            }
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }
}
