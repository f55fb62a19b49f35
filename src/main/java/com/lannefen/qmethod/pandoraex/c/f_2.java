package com.lannefen.qmethod.pandoraex.c;

import android.annotation.SuppressLint;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Monitored entry points for device identity: each hands the call on to the platform API it stands for.
 */
public final class f_2 {

    private f_2() {
    }

    /** The device model. */
    public static String d() {
        return Build.MODEL;
    }

    /** The device id (IMEI); Android refuses it to ordinary apps since Android 10. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String a(TelephonyManager tm) {
        return tm.getDeviceId();
    }
}
