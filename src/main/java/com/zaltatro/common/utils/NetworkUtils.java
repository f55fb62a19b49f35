package com.zaltatro.common.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppNetworkSettings;

/**
 * 网络状态查询. 连接状态来自系统的 ConnectivityManager (见 {@link DeviceUtils});
 * 离线模式 (用户设置, 见 {@link AppNetworkSettings}) 缓存在这里, 切换后由
 * {@link #refreshNetworkState()} 重新读取. 离线模式下网络不允许使用.
 */
public class NetworkUtils {

    /** 本机首选的 CPU 架构 (ABI)，如 "arm64-v8a" */
    public static String getCpuArch() {
        return android.os.Build.SUPPORTED_ABIS.length > 0 ? android.os.Build.SUPPORTED_ABIS[0] : "";
    }

    private static volatile Boolean sOfflineMode;

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Fragment fragment) {
        return isNetworkAvailable(fragment == null ? null : fragment.getActivity());
    }

    /** 有网络, 且不受离线模式或移动数据设置的限制. */
    public static boolean isNetworkAllowed(Context context) {
        return isNetworkAvailable(context) && !isNetworkRestricted(context);
    }

    public static boolean checkNetwork(Context context) {
        return DeviceUtils.checkNetwork(context);
    }

    public static boolean checkNetwork() {
        return DeviceUtils.checkNetwork(KGCommonApplication.getContext());
    }

    public static boolean isWifiConnected(Context context) {
        return DeviceUtils.isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        return DeviceUtils.isMobileNetwork(context);
    }

    /** 见 {@link DeviceUtils#getNetworkType(Context)}. */
    public static String getNetworkType(Context context) {
        return DeviceUtils.getNetworkType(context);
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
