/*
 * Extends the Xiaomi SDK's PushMessageHandler only to override onStartCommand, returning
 * START_NOT_STICKY so a killed process does not restart it.
 */
package com.zaltatro.common.push;

import android.content.Intent;

import com.xiaomi.mipush.sdk.PushMessageHandler;

//自定义PushMessageHandler实现类，PushMessageHandler服务被系统杀死后不自动重启
public class MiPushMessageHandler extends PushMessageHandler {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //进程被杀后，返回Service.START_NOT_STICKY，系统不会重启该服务
        return START_NOT_STICKY;
    }
}
