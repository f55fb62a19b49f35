package com.zaltatro.android.advertise;

import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the ad service's click tracking: the ad service is not part of this app
 * ({@link AdvertiseManager} shows no ad), so a tracking address is only logged, never requested.
 */
public class AppInfo2 {

    public static void reportClick(String trackUrl) {
        LogUtils.debug("AppInfo2", "ad click track not sent: " + trackUrl);
    }
}
