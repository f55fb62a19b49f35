// Stand-in for the Xiaomi push SDK's job service (com.xiaomi.push.service.XMJobService), which no package registry serves. It has no push work to do.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMJobService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
