// Stand-in for the Xiaomi push SDK's push service (com.xiaomi.push.service.XMPushService), which no package registry serves. Push needs Xiaomi's servers, so this service connects to nothing.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
