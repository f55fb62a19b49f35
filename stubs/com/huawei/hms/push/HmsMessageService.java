// Stand-in for the Huawei push service (com.huawei.hms.push.HmsMessageService), which no package
// registry serves. Push needs Huawei's servers, so no token or message ever arrives here.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
