package com.zaltatro.framework.service.ipc.connector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

/**
 * 本进程的ipc服务连接器：创建时启动本进程对外提供的服务（供另一进程绑定），release时停止它
 */
public class IpcConnector {

    private final Application application;
    private final Intent serviceIntent;
    private boolean released;

    IpcConnector(Application application, String serviceClassName) {
        this.application = application;
        this.serviceIntent = new Intent().setComponent(new ComponentName(application, serviceClassName));
        try {
            application.startService(serviceIntent);
        } catch (Exception e) {
            // 后台不允许启动服务时，另一进程绑定时再创建
        }
    }

    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        application.stopService(serviceIntent);
    }
}
