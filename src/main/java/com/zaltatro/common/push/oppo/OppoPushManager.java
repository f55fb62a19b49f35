package com.zaltatro.common.push.oppo;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the OPPO push service: its SDK is not in this build, so there is no token and no
 * message; turning push on or off has nothing to register with.
 */
public class OppoPushManager {

    private static final String TAG = "OppoPushManager";

    public static void enable(Context context) {
        LogUtils.debug(TAG, "OPPO push is not available");
    }

    public static void disable(Context context) {
        LogUtils.debug(TAG, "OPPO push is not available");
    }
}
