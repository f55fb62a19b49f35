package com.zaltatro.android.app.player.helper;

import android.app.Activity;

import com.zaltatro.common.utils.device.DeviceInfo;

/**
 * 让界面的窗口全屏并伸入刘海区
 */
public class WindowLayoutHelper {

    public static void adapt(Activity activity) {
        DeviceInfo.adaptWindow(activity.getWindow());
    }
}
