package com.zaltatro.common.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Rationale;

import java.util.List;

/**
 * Checks before locating: whether the app holds a location permission and whether the device's
 * location service is on.
 */
public class ActionLogHelper {

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /** Either location permission is enough. */
    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocationPermission(Fragment fragment) {
        return fragment != null && hasLocationPermission(fragment.getContext());
    }

    /** The device's location service is on (GPS or network). */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 定位前的准备：这里的检查每次都直接读系统的权限和定位开关，没有要预先装载的状态
     */
    public static void init() {
    }

    /** 首次进入首页的权限引导已处理过，记下来（每次安装只引导一次）。 */
    public static void markFirstEnter() {
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            context.getSharedPreferences("action_log", Context.MODE_PRIVATE).edit()
                    .putBoolean("first_enter_marked", true).apply();
        }
    }

    /** 记下发起过定位权限申请（页面自己去申请、不经 requestPermission 时调用） */
    public static void record() {
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            context.getSharedPreferences("action_log", Context.MODE_PRIVATE).edit()
                    .putBoolean("location_requested", true).apply();
        }
    }

    /** 发起过定位权限申请（无论结果） */
    public static boolean hasRequested(Context context) {
        return context != null && context.getSharedPreferences("action_log", Context.MODE_PRIVATE)
                .getBoolean("location_requested", false);
    }

    /** 申请定位权限，不带说明 */
    public static void requestPermission(Activity activity, Action<List<String>> onGranted,
            Action<List<String>> onDenied, String key) {
        requestPermission(activity, null, onGranted, onDenied, key);
    }

    /**
     * 申请定位权限：需要解释时先由 rationale 展示说明；key 是发起申请的页面。
     */
    public static void requestPermission(Activity activity, Rationale<List<String>> rationale,
            Action<List<String>> onGranted, Action<List<String>> onDenied, String key) {
        activity.getSharedPreferences("action_log", Context.MODE_PRIVATE).edit()
                .putBoolean("location_requested", true).apply();
        KGPermission.with(activity).runtime().permission(LOCATION_PERMISSIONS).rationale(rationale)
                .onGranted(onGranted).onDenied(onDenied).start();
    }
}
