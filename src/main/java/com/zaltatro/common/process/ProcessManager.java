package com.zaltatro.common.process;

import android.app.ActivityManager;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppPreferences;

import java.util.List;

/**
 * 后台（support）进程的管理：它启动时把pid记在AppPreferences里，前台进程据此找到并结束它
 */
public class ProcessManager {

    /**
     * 记下的support进程pid，仅当它仍是本应用正在运行的support进程时返回，否则返回0
     */
    public static int getBackProcessPid(Context context) {
        int pid = AppPreferences.getInstance().getSupportPid();
        if (pid <= 0 || context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            String name = context.getPackageName() + ":support";
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid && name.equals(info.processName)) {
                    return pid;
                }
            }
        }
        return 0;
    }

    /**
     * 应用退出：结束support进程并清掉记下的pid
     */
    public static void onAppExit() {
        Context context = KGCommonApplication.getContext();
        int pid = getBackProcessPid(context);
        if (pid > 0 && pid != android.os.Process.myPid()) {
            android.os.Process.killProcess(pid);
        }
        AppPreferences.getInstance().setSupportPid(0);
    }
}
