/*
 * Gathers device identifiers into a JSON object on the background executor and writes it to the
 * Android info log; nothing is returned or kept.
 */
package com.zaltatro.android.device;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.DeviceUtils;

import org.json.JSONObject;

public class DeviceInfoLogger {

    public static void logDeviceInfo() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable is caught and dropped, so a failure produces no log line at all.
                try {
                    JSONObject jsonObject = new JSONObject();
                    String androidId = getAndroidId();
                    String macAddress = getMacAddress();
                    jsonObject.put("imei", "");
                    // Null identifiers become empty strings, so every key is present in the logged
                    // object.
                    jsonObject.put("android_id", androidId != null ? androidId : "");
                    jsonObject.put("macAddress", macAddress != null ? macAddress : "");
                    Log.i("burone-gdt", "GlobalSetting.setDeviceInfo = " + jsonObject);
                } catch (Throwable e) {

                }
            }
        });
    }

    private static String getMacAddress() {
        return DeviceUtils.getMacAddress(false);
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId() {
        return "";
    }

}
