package com.lannefen.qmethod.pandoraex.c;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.lannefen.qmethod.monitor.PMonitor;

import java.util.Collections;
import java.util.List;

/**
 * Monitored entry points for package queries: each runs the PackageManager method it stands for
 * under the privacy rule of its API ({@link PMonitor#invoke}); a banned call answers no value (a
 * package it may not see is not found).
 */
public final class h {

    private h() {
    }

    public static PackageInfo a(final PackageManager pm, final String packageName, final int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = PMonitor.invoke("appinfo", "PM#G_PKG_INFO_N", packageName + "/" + flags, null,
                new PMonitor.Call<PackageInfo, PackageManager.NameNotFoundException>() {
                    @Override
                    public PackageInfo call() throws PackageManager.NameNotFoundException {
                        return pm.getPackageInfo(packageName, flags);
                    }
                });
        if (info == null) {
            throw new PackageManager.NameNotFoundException(packageName);
        }
        return info;
    }

    public static List<ResolveInfo> a(final PackageManager pm, final Intent intent, final int flags) {
        return PMonitor.invoke("appinfo", "PM#QUERY_INT_ACT", intent.toUri(0) + "/" + flags, Collections.<ResolveInfo>emptyList(),
                new PMonitor.Call<List<ResolveInfo>, RuntimeException>() {
                    @Override
                    public List<ResolveInfo> call() {
                        return pm.queryIntentActivities(intent, flags);
                    }
                });
    }

    public static List<PackageInfo> a(final PackageManager pm, final int flags) {
        return PMonitor.invoke("appinfo", "PM#G_IN_PKGS", flags, Collections.<PackageInfo>emptyList(),
                new PMonitor.Call<List<PackageInfo>, RuntimeException>() {
                    @Override
                    public List<PackageInfo> call() {
                        return pm.getInstalledPackages(flags);
                    }
                });
    }

    public static Intent a(final PackageManager pm, final String packageName) {
        return PMonitor.invoke("appinfo", "PM#G_LAU_INT_FOR_PKG", packageName, null, new PMonitor.Call<Intent, RuntimeException>() {
            @Override
            public Intent call() {
                return pm.getLaunchIntentForPackage(packageName);
            }
        });
    }
}
