/*
 * Subclasses AppPushService from the heytap mcssdk library, overriding only onStartCommand so the
 * system does not restart the service.
 */
package com.zaltatro.common.push;

import android.app.Service;
import android.content.Intent;

import com.heytap.mcssdk.AppPushService;

/**
 * OPPO使用：实现自定义的Service
 * AppPushService服务被系统杀死后不自动重启
 */
public class HeytapAppPushService extends AppPushService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //进程被杀后，返回值为Service.START_NOT_STICKY，系统不会重启该服务
        return Service.START_NOT_STICKY;
    }
}
