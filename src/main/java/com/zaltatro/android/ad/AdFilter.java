package com.zaltatro.android.ad;

import com.zaltatro.android.splash.model.entity.SplashData;

/**
 * The ad service's filter for splashes. The app's own splashes, as its splash protocol gives them,
 * carry one of the kinds the splash screen shows (type 1 image, 2 animation, 3 and 4 interactive,
 * 5 video) and pass; anything else, such as an ad of the ad SDK (an outside ad service, not
 * rebuilt), does not.
 */
public class AdFilter {

    public static boolean isAllowed(SplashData splash) {
        return splash != null && splash.getType() >= 1 && splash.getType() <= 5;
    }
}
