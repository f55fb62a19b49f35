package com.zaltatro.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * The broadcasts of {@link IntentBroadcaster} under the name these callers use;
 * registerSysReceiver listens to the system side only.
 */
public class BroadcastUtil extends IntentBroadcaster {

    public static void registerSysReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        Context context = KGCommonApplication.getContext();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
