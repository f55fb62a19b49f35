package com.zaltatro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds a service; a bind the system refuses (no such service, not allowed) counts as not bound
 * instead of throwing.
 */
public class BindServiceUtil {

    public static boolean bindService(Context context, Intent intent, ServiceConnection connection, int flags) {
        try {
            return context.bindService(intent, connection, flags);
        } catch (SecurityException e) {
            LogUtils.error(e);
            return false;
        }
    }
}
