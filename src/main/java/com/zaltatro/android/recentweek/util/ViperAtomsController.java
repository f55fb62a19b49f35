package com.zaltatro.android.recentweek.util;

import android.content.Context;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 消息设置的引导：系统通知被关掉时，先引导用户打开通知，再进消息设置。
 */
public class ViperAtomsController {

    /**
     * @param force 不论通知是否打开都要引导
     */
    public static boolean shouldShowGuide(Context context, boolean force) {
        return force || !DeviceUtils.isNotificationEnabled(context);
    }
}
