package com.zaltatro.android.app.flexowebview;

import android.os.SystemClock;

import com.zaltatro.common.utils.LogUtils;

/**
 * 网页页面的加载状态：记下当前地址和开始加载的时间，加载完成时记下用时；页面离开时还没加载完的记为中途离开
 */
public class FlexoLogicHelper {

    private static final String TAG = "FlexoLogicHelper";

    private String url;
    private long startTime;
    private boolean loading;

    public void updateStatus(String url) {
        this.url = url;
    }

    public void onPageLoadStart(AbsBaseFlexoWebFragment fragment, String url) {
        this.url = url;
        startTime = SystemClock.elapsedRealtime();
        loading = true;
    }

    public void onPageLoadFinish() {
        if (loading) {
            loading = false;
            LogUtils.debug(TAG, "loaded " + url + " in " + (SystemClock.elapsedRealtime() - startTime) + "ms");
        }
    }

    public void onFragmentPause() {
        if (loading) {
            loading = false;
            LogUtils.debug(TAG, "left before loaded: " + url);
        }
    }
}
