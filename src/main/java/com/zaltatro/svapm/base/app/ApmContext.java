package com.zaltatro.svapm.base.app;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * APM 模块运行在本应用里：它的 Context 就是应用的 Context，缺省设备标识就是应用自己的设备标识。
 */
public class ApmContext {

    public static Context getContext() {
        return KGCommonApplication.getContext();
    }

    public static String getDefaultDeviceId() {
        return DeviceUtils.getDeviceId();
    }
}
