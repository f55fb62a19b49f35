package com.zaltatro.common.push.vivo;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the vivo push service: its SDK is not in this build, so there is no token and no
 * message; turning push on or off has nothing to register with.
 */
public class VivoPushManager {

    private static final String TAG = "VivoPushManager";

    public static void enable(Context context) {
        LogUtils.debug(TAG, "vivo push is not available");
    }

    public static void disable(Context context) {
        LogUtils.debug(TAG, "vivo push is not available");
    }
}
