package com.zaltatro.common.utils;

import android.content.Context;

import com.zaltatro.fanxing.enterproxy.Source;

/**
 * Stand-in for the entry into the separate entertainment live-streaming app's rooms (繁星直播, e.g.
 * its random "roaming" room), which this app does not hold: entering says the rooms are not available.
 */
public class FanxingEntryUtils {

    public static void enter(Context context, Source source) {
        LogUtils.debug("FanxingEntryUtils", "no entertainment live rooms in this app, source " + source);
        if (context != null) {
            ToastUtils.show(context, "暂不支持进入该直播间");
        }
    }
}
