// Stand-in for the live-streaming SDK's floating live window helper. The floating live window
// belongs to the separate live-streaming app, which this app does not hold, so it is never shown.
package com.zaltatro.fanxing.core.common.utils;

import android.content.Context;

/** Whether the floating live window shows, as the "1"/"0" a statistics report carries. */
public class FxFloatViewHelper {

    public static String getFloatViewShow(Context context) {
        return "0";
    }
}
