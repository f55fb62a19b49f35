package com.zaltatro.framework.hack.pandoraex;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.util.Log;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MethodReplace {
    /**
     * Both arguments are ignored, and callers get a fresh, empty, mutable list.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager am, int num) {
        List<ActivityManager.RunningTaskInfo> result = new ArrayList<ActivityManager.RunningTaskInfo>();
        return result;
    }

    /**
     * The passed manager is unused, and the list is built from the application context instead.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager am) {
        return getRunningAppProcesses(KGCommonApplication.getContext());
    }

    /**
     * Returns 0 instead of the real address while the app is not in the foreground; in the
     * foreground, a null wi throws.
     */
    public static int getIpAddress(WifiInfo wi) {
        if (isFore()) {
            Log.e("kgdev", "getIpAddress 前台使用不拦截");
            return wi.getIpAddress();
        }
        Log.e("kgdev", "getIpAddress 后台使用已拦截");
		return 0;// 禁止后台获取
	}

    /**
     * The result comes from KGSystemUtil.isAppOnForeground() whichever process this is.
     */
    static boolean isFore() {
        if (KGCommonApplication.isForeProcess()) {
            return KGSystemUtil.isAppOnForeground();
        }
        return KGSystemUtil.isAppOnForeground();
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(int num) {
        List<ActivityManager.RunningTaskInfo> result = new ArrayList<ActivityManager.RunningTaskInfo>();
        return result;
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        return getRunningAppProcesses(KGCommonApplication.getContext());
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context ct) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        try {
            boolean isFore = isFore();
            // The values 100 and 300 equal RunningAppProcessInfo IMPORTANCE_FOREGROUND and
            // IMPORTANCE_SERVICE, so a background app reports service-level importance.
            int importance = 0;
            if (isFore) {
                importance = 100;
            } else {
                importance = 300;
            }
            ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
            appProcess.processName = AppInfoUtils.getProcessName(ct);
            appProcess.pid = android.os.Process.myPid();
            appProcess.importance = importance;
            list.add(appProcess);
            ActivityManager am = (ActivityManager) ct.getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 services are listed, and each gets the same importance as the
            // own-process entry, so a process name may repeat.
            List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                ActivityManager.RunningAppProcessInfo serviceProcess = new ActivityManager.RunningAppProcessInfo();
                serviceProcess.processName = info.process;
                serviceProcess.pid = info.pid;
                serviceProcess.importance = importance;
                list.add(serviceProcess);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return list;
    }

}
