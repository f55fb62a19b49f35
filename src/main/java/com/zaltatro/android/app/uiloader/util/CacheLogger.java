package com.zaltatro.android.app.uiloader.util;

import com.zaltatro.common.utils.LogUtils;

/**
 * 图片缓存的日志。
 */
public class CacheLogger {

    public static void logError(Throwable e) {
        LogUtils.error("UiLoaderCache", String.valueOf(e));
    }
}
