package com.zaltatro.sim;

import com.zaltatro.common.utils.LogUtils;

/**
 * 双卡模块的调试日志：调试包（LogUtils.DEBUG）时打开。
 */
public class CachePathUtil {

    public static final boolean DEBUG = LogUtils.isDebug;

    public static void log(String msg) {
        LogUtils.debug("dualsim-log", msg);
    }
}
