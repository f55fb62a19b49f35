package com.dalvatec.utils;

import android.content.res.Configuration;

import com.dalvatec.core.AppContextProvider;

/**
 * 设备形态: 最小宽度不小于 600dp 的屏幕按平板(pad)模式适配.
 */
public class DeviceModeHelper {

    private static final DeviceModeHelper INSTANCE = new DeviceModeHelper();

    public static DeviceModeHelper getInstance() {
        return INSTANCE;
    }

    public boolean isPadMode() {
        Configuration configuration = AppContextProvider.getContext().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
