package com.zaltatro.common.network.ip;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.Locale;

/**
 * Tells whether the device is in mainland China's network region: the country of the network it
 * is on, else of its SIM card, else of the device's locale.
 */
public class IpChecker {

    public static boolean isChinaIp() {
        String country = null;
        Context context = KGCommonApplication.getContext();
        TelephonyManager telephony = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            try {
                country = telephony.getNetworkCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = telephony.getSimCountryIso();
                }
            } catch (SecurityException e) {
                country = null;
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return "cn".equalsIgnoreCase(country);
    }
}
