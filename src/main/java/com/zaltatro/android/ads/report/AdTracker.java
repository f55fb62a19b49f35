package com.zaltatro.android.ads.report;

import com.zaltatro.android.ads.report.model.AdEvent;
import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the ad SDK's event report: the ad service is not in this app, the event is only
 * logged.
 */
public class AdTracker {

    public static void report(AdEvent event) {
        LogUtils.debug("AdTracker", event.action + " ad " + event.adId + " at " + event.position);
    }
}
