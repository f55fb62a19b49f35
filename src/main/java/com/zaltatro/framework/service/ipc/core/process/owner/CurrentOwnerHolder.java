package com.zaltatro.framework.service.ipc.core.process.owner;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 播放通知当前的归属进程：播放器所在的进程，即本进程
 */
public class CurrentOwnerHolder {

    public static String get() {
        return KGCommonApplication.processName;
    }
}
