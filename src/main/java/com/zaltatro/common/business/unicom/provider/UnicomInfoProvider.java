package com.zaltatro.common.business.unicom.provider;

import android.content.Context;

import com.zaltatro.common.business.unicom.UnicomInfo;

/**
 * Stand-in for the carrier (unicom) free-traffic service, an outside service this app does not
 * reach: no carrier offer is available, so there is no info.
 */
public class UnicomInfoProvider {
    private static UnicomInfoProvider instance;

    public static synchronized UnicomInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new UnicomInfoProvider();
        }
        return instance;
    }

    public UnicomInfo getInfo() {
        return null;
    }
}
