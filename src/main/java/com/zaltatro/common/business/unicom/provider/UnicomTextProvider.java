package com.zaltatro.common.business.unicom.provider;

import android.content.Context;

/**
 * Stand-in for the carrier (unicom) free-traffic service: no offer is available, so there is no
 * menu text.
 */
public class UnicomTextProvider {

    public static String getText(Context context, boolean refresh) {
        return "";
    }
}
