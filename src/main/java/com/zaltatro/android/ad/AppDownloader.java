package com.zaltatro.android.ad;

import com.zaltatro.android.advertise.AdvertiseManager;

/**
 * Stand-in for the ad SDK's switch: the ad service is not in this app (see AdvertiseManager), so
 * ads are always off and the share panel requests none.
 */
public class AppDownloader {

    /** true: no ad is requested */
    public static boolean DeletePartyReply() {
        return true;
    }
}
