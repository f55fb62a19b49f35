package com.alipay.device.info;

import android.content.Context;

import bootstrap.PartyPlayer;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public class DeviceConfig {
    static {
        PartyPlayer.init();
    }

    private static volatile String cachedValue = "";
    private static volatile boolean initialized = false;

    public static String getValue(Context context, int i) {
        return "";
    }

    public static synchronized String getCachedValue(Context context) {
        return cachedValue;
    }
}
