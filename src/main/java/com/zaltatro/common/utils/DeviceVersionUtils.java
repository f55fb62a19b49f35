/*
 * Static device and version checks: a fixed list of model names, an API-level test, a fixed
 * welcome version number and a comparison with the last app version kept in SettingPreferences.
 */
package com.zaltatro.common.utils;

import com.zaltatro.framework.setting.preferences.SettingPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 设备工具类
 */
public class DeviceVersionUtils {

    /**
     * 部分设备特殊处理
     */
    private static ArrayList<String> specialDeviceModels = new ArrayList<>(Arrays.asList("V1938CT", "REDMI K30", "REDMI K30 5G", "V1955A"));
    /**
     * Upper-cases the string from f_2.d() and looks for an exact entry in the upper-case list,
     * e.g. "redmi k30" matches but "REDMI K30 PRO" does not.
     */
    public static boolean isSpecialDevice() {
        String deviceModelName = com.lannefen.qmethod.pandoraex.c.f_2.d().toUpperCase();
        return specialDeviceModels.contains(deviceModelName);
    }

    /** 低版本系统（Android 5.0 以下）只展示一页简单引导 */
    public static boolean isLowVersion() {
        return android.os.Build.VERSION.SDK_INT < 21;
    }

    /** 特殊设备的跳过按钮放在左侧 */
    public static boolean isSkipOnLeft() {
        // Same answer as isSpecialDevice, so every model in the list puts the skip button on the
        // left.
        return isSpecialDevice();
    }

    /**
     * 用来控制版本升级的时候是否展示欢迎页
     *
     * @return
     */
    public static int getWelcomeVersion() {
        // A constant 1013 that is returned unchanged; the log line appears only in debug builds.
        int welcomeVersion = 1013;
        if(LogUtils.isDebug()) {
            LogUtils.info("devuser", "本次欢迎页版本号:" + welcomeVersion);
        }
        return welcomeVersion;
    }

    /**
     * 上次记录的app版本号是否不低于10101
     *
     * @return
     */
    public static boolean isUpgradedFromOldVersion() {
        long lastAppVersion = SettingPreferences.getInstance().getLastAppVersion();
        if(LogUtils.isDebug()) {
            LogUtils.info("devuser", "上次版本app版本号:" + lastAppVersion);
        }
        // The bound is inclusive: a stored 10101 returns true and 10100 returns false.
        return lastAppVersion >= 10101;
    }
}
