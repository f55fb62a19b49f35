package com.lannefen.qmethod.pandoraex.c;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Monitored entry points for telephony and Wi-Fi state: each hands the call on to the platform API it stands for.
 */
public final class i {

    private i() {
    }

    @SuppressWarnings("deprecation")
    public static void a(TelephonyManager tm, PhoneStateListener listener, int events) {
        tm.listen(listener, events);
    }

    @SuppressWarnings("deprecation")
    public static WifiInfo a(WifiManager wifi) {
        return wifi.getConnectionInfo();
    }
}
