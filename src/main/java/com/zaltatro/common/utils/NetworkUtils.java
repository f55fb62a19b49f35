package com.zaltatro.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppNetworkSettings;

/**
 * 网络状态查询. 连接状态来自系统的 ConnectivityManager;
 * 离线模式 (用户设置, 见 {@link AppNetworkSettings}) 缓存在这里, 切换后由
 * {@link #refreshNetworkState()} 重新读取. 离线模式下网络不允许使用.
 */
public class NetworkUtils {

    /** 本机首选的 CPU 架构 (ABI)，如 "arm64-v8a" */
    public static String getCpuArch() {
        return android.os.Build.SUPPORTED_ABIS.length > 0 ? android.os.Build.SUPPORTED_ABIS[0] : "";
    }

    private static volatile Boolean sOfflineMode;

    private static NetworkInfo activeNetwork(Context context) {
        Context ctx = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (ctx == null) {
            ctx = KGCommonApplication.getContext();
        }
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable((Context) null);
    }

    public static boolean isNetworkAvailable(Fragment fragment) {
        return isNetworkAvailable(fragment == null ? null : fragment.getActivity());
    }

    /** 有网络, 且不受离线模式或移动数据设置的限制. */
    public static boolean isNetworkAllowed(Context context) {
        return isNetworkAvailable(context) && !isNetworkRestricted(context);
    }

    /** 有网络返回 true; 没有时提示一下并返回 false. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        ToastUtils.show(context, "网络不可用，请检查网络设置");
        return false;
    }

    public static boolean checkNetwork() {
        return checkNetwork(KGCommonApplication.getContext());
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "2G", "3G", "4G", "5G" 或 "unknown"; 没有网络时 "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "unknown";
        }
    }

    public static String getNetworkType() {
        return getNetworkType(null);
    }

    /** 重新读取离线模式, 在切换模式后调用. */
    public static void refreshNetworkState() {
        sOfflineMode = AppNetworkSettings.getInstance().isOfflineMode();
    }

    public static boolean isOfflineMode(Context context) {
        Boolean offline = sOfflineMode;
        if (offline == null) {
            offline = AppNetworkSettings.getInstance().isOfflineMode();
            sOfflineMode = offline;
        }
        return offline;
    }

    /** 离线模式, 或者连的是移动网络而用户不允许使用移动数据. */
    public static boolean isNetworkRestricted(Context context) {
        return isOfflineMode(context) || isWifiOnlyBlocked(context);
    }

    public static boolean isWifiOnlyBlocked(Context context) {
        return isMobileConnected(context) && !AppNetworkSettings.getInstance().isGranted();
    }

    /** 主 ABI 是 x86 的机器 (模拟器等). */
    public static boolean isX86() {
        String abi = android.os.Build.VERSION.SDK_INT >= 21 && android.os.Build.SUPPORTED_ABIS.length > 0
                ? android.os.Build.SUPPORTED_ABIS[0] : android.os.Build.CPU_ABI;
        return abi != null && abi.startsWith("x86");
    }

}
