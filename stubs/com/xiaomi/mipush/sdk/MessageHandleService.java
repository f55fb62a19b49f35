// Stand-in for the Xiaomi push SDK's message service (com.xiaomi.mipush.sdk.MessageHandleService), which no package registry serves. No push message ever arrives.
package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MessageHandleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
