/*
 * Connector service that promotes itself to the foreground through PlaybackNotificationManager and
 * records its creation with ProcessInitMonitor.
 */
package com.zaltatro.framework.service.ipc.peripheral.connect;

import android.content.Intent;

import com.zaltatro.common.app.ProcessInitMonitor;
import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.misc.PlaybackNotificationManager;

public class SupportService extends RemoteConnector.AdhesiveService {
    @Override
    public void onCreate() {
        PlaybackNotificationManager.getInstance().promoteToForeground(this);
        ProcessInitMonitor.getInstance().recordServiceCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run many times after one onCreate, so promotion repeats here;
        // START_NOT_STICKY keeps the system from recreating the killed service without a new start
        // request.
        PlaybackNotificationManager.getInstance().promoteToForeground(this);
        return START_NOT_STICKY;
    }

}
