/*
 * Records per key when a permission request was last made and reports whether 24 hours have passed
 * since, using times stored in ConfigStore.
 */
package com.zaltatro.ktv.android.common.permission;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.android.main.home.ConfigStore;

public class RequestThrottle {

    // 24小时
    private static final long DEFAULT_THRESHOLD = 24 * 60 * 60 * 1000L;

    public static boolean isThrottleExpired(String key) {
        long lastTime = ConfigStore.getInstance().getLastRequestTime(key);
        // The comparison is strict, so a check exactly 24 hours after the recorded time still
        // returns false.
        return DeviceUtils.getCurrentTime() - lastTime > DEFAULT_THRESHOLD;
    }

    public static void recordRequestTime(String key) {
        ConfigStore.getInstance().setLastRequestTime(key, DeviceUtils.getCurrentTime());
    }
}
