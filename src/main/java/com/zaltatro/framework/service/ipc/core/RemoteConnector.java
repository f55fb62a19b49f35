package com.zaltatro.framework.service.ipc.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 与另一进程的连接：前台进程（0）绑定support进程的SupportService，support进程（1）绑定前台进程的ForeService，
 * 连上后持有对方的binder，另一进程被杀时连接断开
 */
public class RemoteConnector {

    /** 两个进程对外提供、供对方绑定的服务 */
    public static class AdhesiveService extends Service {

        private final IBinder binder = new Binder();

        @Override
        public IBinder onBind(Intent intent) {
            return binder;
        }
    }

    static final String[] PEER_SERVICES = {
            "com.zaltatro.framework.service.ipc.peripheral.connect.SupportService",
            "com.zaltatro.framework.service.ipc.peripheral.connect.ForeService"};

    private static final RemoteConnector instance = new RemoteConnector();

    private volatile IBinder remote;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            remote = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remote = null;
        }
    };

    public static RemoteConnector getInstance() {
        return instance;
    }

    /**
     * @param from 本进程：0 前台进程，1 support进程
     */
    public synchronized void connect(int from) {
        Context context = KGCommonApplication.getContext();
        if (bound || context == null || from < 0 || from >= PEER_SERVICES.length) {
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context, PEER_SERVICES[from]));
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bound) {
                try {
                    context.unbindService(connection);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (SecurityException e) {
            bound = false;
        }
    }

    public synchronized void disconnect() {
        if (bound) {
            bound = false;
            remote = null;
            KGCommonApplication.getContext().unbindService(connection);
        }
    }

    public boolean isConnected() {
        IBinder binder = remote;
        return binder != null && binder.isBinderAlive();
    }
}
