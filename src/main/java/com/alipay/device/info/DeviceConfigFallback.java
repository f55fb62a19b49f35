package com.alipay.device.info;

import android.content.Context;

import bootstrap.PartyPlayer;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public class DeviceConfigFallback {
    static {
        PartyPlayer.init();
    }

    public static String getDefaultValue(Context context) {
        return "";
    }
}
