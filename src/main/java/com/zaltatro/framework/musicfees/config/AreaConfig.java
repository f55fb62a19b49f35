package com.zaltatro.framework.musicfees.config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.Locale;

/**
 * 用户所在区域：网络所在国家（取不到时用系统地区）不是中国大陆即为海外区域
 */
public class AreaConfig {

    private static final String MAINLAND = "CN";

    public static String getCountryCode() {
        String country = null;
        Context context = KGCommonApplication.getContext();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    public static boolean isOverseaArea() {
        String country = getCountryCode();
        return !TextUtils.isEmpty(country) && !MAINLAND.equals(country);
    }
}
