package com.lannefen.qmethod.pandoraex.c;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Monitored entry points for package queries: each hands the call on to the PackageManager method
 * it stands for.
 */
public final class h {

    private h() {
    }

    public static PackageInfo a(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }

    public static List<ResolveInfo> a(PackageManager pm, Intent intent, int flags) {
        return pm.queryIntentActivities(intent, flags);
    }

    public static List<PackageInfo> a(PackageManager pm, int flags) {
        return pm.getInstalledPackages(flags);
    }

    public static Intent a(PackageManager pm, String packageName) {
        return pm.getLaunchIntentForPackage(packageName);
    }
}
