package com.zaltatro.ktv.android.main.home;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 首页加载统计：首页第一次创建完成时上报从进程启动到此刻的耗时，每个进程一次。
 */
public class MainLoadHelper {

    private static final MainLoadHelper instance = new MainLoadHelper();

    private boolean reported;

    public static MainLoadHelper getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (reported || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        reported = true;
        long cost = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_main_load_time", String.valueOf(cost));
    }
}
