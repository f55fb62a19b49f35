package com.zaltatro.common.datacollect.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识：系统的ANDROID_ID，读不出时为空串
 */
public class DeviceIdUtils {

    public static String getDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
