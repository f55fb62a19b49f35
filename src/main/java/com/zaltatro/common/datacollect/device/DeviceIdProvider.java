package com.zaltatro.common.datacollect.device;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识: 系统的 Android ID, 取不到时为空串。
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
