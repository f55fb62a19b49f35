package com.zaltatro.common.widget.loading;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 加载耗时统计：加载视图开始转圈时创建，停止时记下本次加载的页面、耗时和是否超时。
 * 页面关闭时仍在进行的加载一并结束。
 */
public class LoadingApmHelper {

    private static final String TAG = "LoadingApm";

    /**
     * 显示加载状态的视图：给出所在页面的id与页面创建时间
     */
    public interface LoadingView {
        int getPageId();

        long getTimestamp();
    }

    private static final Set<LoadingApmHelper> active =
            Collections.newSetFromMap(new WeakHashMap<LoadingApmHelper, Boolean>());

    private final LoadingView view;
    private final long startTime;
    private boolean timedOut = false;
    private boolean stopped = false;

    public LoadingApmHelper(LoadingView view) {
        this.view = view;
        this.startTime = SystemClock.elapsedRealtime();
        synchronized (active) {
            active.add(this);
        }
    }

    /**
     * 加载超过了预定时间
     */
    public void onTimeout() {
        timedOut = true;
    }

    /**
     * 加载结束，记录一次
     */
    public void stop() {
        synchronized (active) {
            if (stopped) {
                return;
            }
            stopped = true;
            active.remove(this);
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        Log.d(TAG, "page " + view.getPageId() + " (" + view.getTimestamp() + ") loading " + cost
                + "ms" + (timedOut ? ", timed out" : ""));
    }

    /**
     * 页面关闭：结束仍在进行的加载
     */
    public static void onPageFinish() {
        ArrayList<LoadingApmHelper> running;
        synchronized (active) {
            running = new ArrayList<LoadingApmHelper>(active);
        }
        for (LoadingApmHelper helper : running) {
            helper.stop();
        }
    }
}
