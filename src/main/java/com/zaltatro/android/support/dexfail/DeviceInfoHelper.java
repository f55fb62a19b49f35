package com.zaltatro.android.support.dexfail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 设备与版本信息：版本号、构建版本、设备id和mid。只用系统接口，加载失败的场景下也能用。
 */
public class DeviceInfoHelper {

    private static final String PREFS = "device_info_helper";
    private static final String KEY_FALLBACK_ID = "fallback_device_id";
    private static final String KEY_MID = "mid";
    private static final String KEY_ORIGINAL_GIT_VERSION = "original_git_version";

    /**
     * mid：由设备id算出的机器标识；material是算出它所用的设备id，cache表示取自上次保存的值。
     */
    public static class MidInfo {
        public String mid;
        public String material;
        public boolean cache;

        @Override
        public String toString() {
            return "MidInfo{mid=" + mid + ", material=" + material + ", cache=" + cache + "}";
        }
    }

    private static Context context() {
        return KGCommonApplication.getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Application application) {
        PackageInfo info = packageInfo(application);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode(Application application) {
        PackageInfo info = packageInfo(application);
        return info != null ? info.versionCode : 0;
    }

    /**
     * The build version is the version name of the installed package.
     */
    public static String getBuildVersion() {
        PackageInfo info = packageInfo(context());
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * The revision the build was made from, from the manifest's BUILD_REVISION meta-data; builds
     * without it use their version code.
     */
    public static String getBuildRevision() {
        Context context = context();
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get("BUILD_REVISION") != null) {
                return String.valueOf(meta.get("BUILD_REVISION"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the version code
        }
        PackageInfo info = packageInfo(context);
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    /**
     * The git version of the first build that ran on this device. It is saved on the first call
     * and kept across updates.
     */
    public static String getOriginalGitVersion() {
        SharedPreferences sp = prefs();
        String original = sp.getString(KEY_ORIGINAL_GIT_VERSION, null);
        if (original == null) {
            original = getBuildRevision();
            sp.edit().putString(KEY_ORIGINAL_GIT_VERSION, original).apply();
        }
        return original;
    }

    /**
     * Plugins are built into this app, so the plugin info is its version code and the extra its
     * git version.
     */
    public static String getPluginInfo() {
        PackageInfo info = packageInfo(context());
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    /**
     * Identifies the running build, so records of process start-up can tell their own build's
     * records from older ones.
     */
    public static String getRecordKey() {
        return getBuildRevision() + "#" + getBuildVersion();
    }

    /**
     * Maker, model and Android version, e.g. "Google_Pixel_14".
     */
    public static String getDeviceInfo(Context context) {
        return (Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE).replace(' ', '_').replace('/', '_');
    }

    /**
     * The Android id of the device; the first context given is used, else the application's. A
     * device without one gets the saved fallback id.
     */
    public static String getDeviceId(Context... contexts) {
        Context context = contexts != null && contexts.length > 0 && contexts[0] != null ? contexts[0] : context();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            return getFallbackDeviceId(false);
        }
        return id;
    }

    /**
     * A random id saved on first use. With renew a new one replaces the saved one.
     */
    public static String getFallbackDeviceId(boolean renew) {
        SharedPreferences sp = prefs();
        String id = sp.getString(KEY_FALLBACK_ID, null);
        if (renew || TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_FALLBACK_ID, id).apply();
        }
        return id;
    }

    /**
     * mid is the md5 of the device id. With useCache a saved mid is returned as is.
     */
    public static MidInfo getMidInfo(boolean useCache) {
        MidInfo info = new MidInfo();
        SharedPreferences sp = prefs();
        String saved = sp.getString(KEY_MID, null);
        info.material = getDeviceId();
        if (useCache && !TextUtils.isEmpty(saved)) {
            info.mid = saved;
            info.cache = true;
            return info;
        }
        info.mid = md5(info.material);
        sp.edit().putString(KEY_MID, info.mid).apply();
        return info;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return s;
        }
    }
}
