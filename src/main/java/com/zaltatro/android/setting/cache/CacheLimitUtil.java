/*
 * Chooses one of two cache size lines from the device memory size, using public static fields that
 * other code can change at runtime.
 */
package com.zaltatro.android.setting.cache;

import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class CacheLimitUtil {
    public static boolean enabled;
    public static int smallCacheLine = 800;
    private static boolean ready;
    public static int largeCacheLine = 1024;
    public static int memoryThreshold = 131072;

    public static int getCacheMemoryLine() {
        // The memory size is divided by 1024 twice and compared with memoryThreshold. For example,
        // a result of 131072 or more gives 1024, and anything smaller gives 800.
        final int cacheLine = DeviceUtils.getMemorySize() / 1024L / 1024L >= memoryThreshold ? CacheLimitUtil.largeCacheLine : CacheLimitUtil.smallCacheLine;
        if (LogUtils.isDebug) {
            LogUtils.debug("LowMemoryUtil", "getCacheMemoryLine cacheLine=" + cacheLine);
        }
        return cacheLine;
    }
}
