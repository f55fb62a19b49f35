package com.zaltatro.android.ad;

import com.zaltatro.android.splash.model.entity.SplashData;

/**
 * Stand-in for the ad service's filter (an outside ad service, not rebuilt): it allows no ad, so
 * the splash picker finds no ad splash and the app starts with the default splash.
 */
public class AdFilter {

    public static boolean isAllowed(SplashData splash) {
        return false;
    }
}
