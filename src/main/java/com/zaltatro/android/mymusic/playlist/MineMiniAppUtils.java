package com.zaltatro.android.mymusic.playlist;

import com.zaltatro.common.utils.LogUtils;

/**
 * "我的"页的小程序入口：小程序运行环境不在这个应用里，入口关着（isEnabled 为 false），open 只记一笔。
 */
public class MineMiniAppUtils {
    private static MineMiniAppUtils instance;

    public static synchronized MineMiniAppUtils getInstance() {
        if (instance == null) {
            instance = new MineMiniAppUtils();
        }
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public void open(String appId) {
        LogUtils.debug("MineMiniAppUtils", "mini app not available: " + appId);
    }
}
