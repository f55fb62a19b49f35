package com.zaltatro.common.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 网络状态查询. 连接状态来自系统的 ConnectivityManager (见 {@link DeviceUtils}),
 * 网络类型在 {@link #refreshNetworkState()} 时缓存一份.
 */
public class NetworkUtils {

    private static volatile String sNetworkType;

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Fragment fragment) {
        return isNetworkAvailable(fragment == null ? null : fragment.getActivity());
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetworkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAllowed(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean checkNetwork(Context context) {
        return DeviceUtils.checkNetwork(context);
    }

    public static boolean checkNetwork() {
        return DeviceUtils.checkNetwork(KGCommonApplication.getContext());
    }

    public static boolean isWifi(Context context) {
        return DeviceUtils.isWifiConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return DeviceUtils.isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        return DeviceUtils.isMobileNetwork(context);
    }

    /** 见 {@link DeviceUtils#getNetworkType(Context)}. */
    public static String getNetworkType(Context context) {
        String type = DeviceUtils.getNetworkType(context);
        sNetworkType = type;
        return type;
    }

    /** 重新读一次网络类型并缓存, 网络变化时调用. */
    public static void refreshNetworkState() {
        getNetworkType(KGCommonApplication.getContext());
    }

    /** 最近一次读到的网络类型; 还没读过时现读. */
    public static String getCachedNetworkType() {
        String type = sNetworkType;
        return type != null ? type : getNetworkType(KGCommonApplication.getContext());
    }
}
