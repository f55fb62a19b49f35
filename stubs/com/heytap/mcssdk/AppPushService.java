// Stand-in for the OPPO/Heytap push SDK's service (com.heytap.mcssdk.AppPushService), which no package registry serves. Push needs the vendor's servers, so no message ever arrives.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
