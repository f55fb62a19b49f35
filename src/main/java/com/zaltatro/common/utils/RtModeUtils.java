package com.zaltatro.common.utils;

/**
 * RT（实时）模式：开启后页面不等待首次启动回调
 */
public class RtModeUtils {

    private static final boolean rtMode = false;

    public static boolean isRtMode() {
        return rtMode;
    }
}
