package com.zaltatro.framework.service.ipc.connector;

import android.app.Application;

/**
 * support进程的ipc连接器：对外提供SupportService
 */
public class IpcSupportConnectorFactory {

    static final String SUPPORT_SERVICE = "com.zaltatro.framework.service.ipc.peripheral.connect.SupportService";

    public static IpcConnector create(Application application) {
        return new IpcConnector(application, SUPPORT_SERVICE);
    }
}
