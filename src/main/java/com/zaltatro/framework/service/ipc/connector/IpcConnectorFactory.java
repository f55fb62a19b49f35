package com.zaltatro.framework.service.ipc.connector;

import android.app.Application;

/**
 * 前台进程的ipc连接器：对外提供ForeService
 */
public class IpcConnectorFactory {

    static final String FORE_SERVICE = "com.zaltatro.framework.service.ipc.peripheral.connect.ForeService";

    public static IpcConnector create(Application application) {
        return new IpcConnector(application, FORE_SERVICE);
    }
}
