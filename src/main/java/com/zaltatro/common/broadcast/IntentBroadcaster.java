package com.zaltatro.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

/**
 * The app's broadcasts. A plain send stays in this process (LocalBroadcastManager); a send with
 * global = true goes through the system to every process of this app (the intent is limited to
 * the app's package). {@link #registerReceiver} listens to both, and so also gets the system's
 * broadcasts (network, screen, headset); the "local" and "sys" variants listen to one side only.
 * Unregistering a receiver that is not registered is ignored.
 */
public class IntentBroadcaster {

    /** Context.RECEIVER_NOT_EXPORTED: only this app and the system may send to the receiver. */
    static final int RECEIVER_NOT_EXPORTED = 0x4;

    private static Context context() {
        return KGCommonApplication.getContext();
    }

    private static LocalBroadcastManager local() {
        return LocalBroadcastManager.getInstance(context());
    }

    // ---- send ----

    public static void sendBroadcast(Intent intent) {
        if (intent != null) {
            local().sendBroadcast(intent);
        }
    }

    public static void sendBroadcast(Intent intent, boolean global) {
        if (global) {
            sendGlobalBroadcast(intent);
        } else {
            sendBroadcast(intent);
        }
    }

    public static void sendGlobalBroadcast(Intent intent) {
        if (intent != null) {
            Context context = context();
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    // ---- register ----

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null || filter == null) {
            return;
        }
        registerLocalReceiver(receiver, filter);
        Context context = context();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null && filter != null) {
            local().registerReceiver(receiver, filter);
        }
    }

    // ---- unregister ----

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregisterLocalReceiver(receiver);
        unregisterSysReceiver(receiver);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            local().unregisterReceiver(receiver);
        }
    }

    public static void unregisterSysReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered with the system
            LogUtils.debug("IntentBroadcaster", "unregister: " + e.getMessage());
        }
    }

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
