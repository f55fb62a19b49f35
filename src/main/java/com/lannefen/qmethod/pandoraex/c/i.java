package com.lannefen.qmethod.pandoraex.c;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lannefen.qmethod.monitor.PMonitor;

/**
 * Monitored entry points for telephony and Wi-Fi state: each runs the platform API it stands for
 * under the privacy rule of its API ({@link PMonitor#invoke}); a banned call answers no value.
 */
public final class i {

    private i() {
    }

    @SuppressWarnings("deprecation")
    public static void a(final TelephonyManager tm, final PhoneStateListener listener, final int events) {
        PMonitor.invoke("location", "TM#LIS#PI", events, null, new PMonitor.Call<Void, RuntimeException>() {
            @Override
            public Void call() {
                tm.listen(listener, events);
                return null;
            }
        });
    }

    @SuppressWarnings("deprecation")
    public static WifiInfo a(final WifiManager wifi) {
        return PMonitor.invoke("location", "WM#G_CON_INFO", null, null, new PMonitor.Call<WifiInfo, RuntimeException>() {
            @Override
            public WifiInfo call() {
                return wifi.getConnectionInfo();
            }
        });
    }
}
