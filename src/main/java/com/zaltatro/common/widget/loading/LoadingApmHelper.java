package com.zaltatro.common.widget.loading;

import android.os.SystemClock;

/**
 * 页面加载耗时统计：记录加载开始时间，页面关闭时结束本次统计
 */
public class LoadingApmHelper {

    private static long loadingStartTime = 0L;

    public static synchronized void onLoadingStart() {
        loadingStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 页面关闭：未结束的加载不再计时
     */
    public static synchronized void onPageFinish() {
        loadingStartTime = 0L;
    }
}
