/*
 * Extends MessageHandleService only so onStartCommand returns START_NOT_STICKY, keeping the system
 * from restarting it.
 */
package com.zaltatro.common.push;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MessageHandleService;

//小米推送消息处理服务，被系统杀死后不自动重启
public class MiMessageHandleService extends MessageHandleService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
