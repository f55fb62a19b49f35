package com.zaltatro.fanxing.allinone.base.fastream.util;

import com.zaltatro.common.utils.LogUtils;

/**
 * 流模块的调试日志，以调用类的类名为 tag。
 */
public class StreamLogger {
    public static void log(Class<?> owner, String msg) {
        if (LogUtils.isDebug) {
            LogUtils.debug(owner.getSimpleName(), msg);
        }
    }
}
