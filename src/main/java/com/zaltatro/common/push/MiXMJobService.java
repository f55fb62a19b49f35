/*
 * Extends XMJobService only so onStartCommand returns START_NOT_STICKY and the service stays
 * stopped after its process is killed.
 */
package com.zaltatro.common.push;

import android.content.Intent;

import com.xiaomi.push.service.XMJobService;

//自定义XMJobService实现类，XMJobService服务被系统杀死后不自动重启
public class MiXMJobService extends XMJobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //进程被杀后，返回Service.START_NOT_STICKY，系统不会重启该服务
        return START_NOT_STICKY;
    }
}
