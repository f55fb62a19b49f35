package com.zaltatro.android.advertise;

/**
 * Stand-in for the ad service (no ad network is part of this app): there are no ads to preload
 * and no exposure to report, so both calls return without doing anything.
 * 广告管理：预加载广告、上报广告曝光。
 */
public class AdvertiseManager {

    private static final AdvertiseManager instance = new AdvertiseManager();

    public static AdvertiseManager getInstance() {
        return instance;
    }

    public void preload() {
    }

    public static void recordExposure(Object adItem, int position) {
    }
}
