package com.zaltatro.common.service.util;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;

/**
 * 通知其他进程里的服务
 */
public class ServiceUtils {
    public static final String ACTION_USER_LOGIN = "com.zaltatro.android.action.service_user_login";

    /** 登录完成后，以全局广播告诉其他进程里的服务换用新帐号 */
    public static void notifyUserLogin() {
        IntentBroadcaster.sendGlobalBroadcast(new Intent(ACTION_USER_LOGIN));
    }

    /** 统计任务交给后台执行 */
    public static void sendStatistics(Runnable task) {
        BackgroundServiceUtil.trace(task);
    }
}
