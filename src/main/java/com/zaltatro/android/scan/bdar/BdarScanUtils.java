package com.zaltatro.android.scan.bdar;

import net.jaltador.small.h;

/**
 * Stand-in for the AR recognition SDK's loader (the "AI scan" mode of the scan page): the SDK is not
 * part of this app, so it is never ready and initialising it reports failure to the callback.
 */
public class BdarScanUtils {

    public static boolean isReady() {
        return false;
    }

    public static void init(h.a_2 callback) {
        if (callback != null) {
            callback.b();
        }
    }
}
