// Stand-in for the Xiaomi push SDK's message handler (com.xiaomi.mipush.sdk.PushMessageHandler), which no package registry serves. No push message ever arrives.
package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushMessageHandler extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
