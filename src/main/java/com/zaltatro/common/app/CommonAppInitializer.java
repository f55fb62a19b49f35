package com.zaltatro.common.app;

import android.content.Context;

/**
 * 用户同意隐私政策后公共部分的初始化：此后才采集并上报设备信息
 */
public class CommonAppInitializer {

    public static void attach(Context context) {
        AppInitializer.reportDeviceInfo(context);
    }
}
