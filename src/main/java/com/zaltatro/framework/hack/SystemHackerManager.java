package com.zaltatro.framework.hack;

import android.app.Application;

import com.zaltatro.common.utils.LogUtils;

/**
 * 系统问题的规避，每个进程启动时做一次。蓝牙与文件系统的替换（BluetoothAdapterHacker、FileSystemHacker）
 * 要替换隐藏的系统类，不在这个构建里，这里只记下已启动
 */
public class SystemHackerManager {

    private static boolean started;

    public static synchronized void startHack(Application application) {
        if (started || application == null) {
            return;
        }
        started = true;
        LogUtils.debug("SystemHackerManager", "hacks started in " + application.getPackageName());
    }
}
