package com.zaltatro.crash;

import android.util.Log;

import com.zaltatro.common.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports a caught exception that should not happen: it goes to the error log together with the
 * extras set so far (build revision and the like). Nothing is sent to a server from here.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final Map<String, String> sExtras = new LinkedHashMap<>();

    public static void putExtra(String key, String value) {
        synchronized (sExtras) {
            sExtras.put(key, value);
        }
    }

    public static void report(Throwable tr) {
        String extras;
        synchronized (sExtras) {
            extras = sExtras.toString();
        }
        LogUtils.error(TAG, extras + "\n" + Log.getStackTraceString(tr));
    }
}
