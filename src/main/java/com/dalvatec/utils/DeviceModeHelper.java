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

    /** A screen at least twice as tall as wide (18:9 and longer, usually with a notch). */
    public boolean isLongScreen() {
        android.util.DisplayMetrics metrics = AppContextProvider.getContext().getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide >= 2 * shortSide;
    }

    /** Pages drawn under the status bar move their title down on long (notched) screens. */
    public boolean needTitleOffset() {
        return isLongScreen();
    }
}
