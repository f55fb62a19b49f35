package com.zaltatro.ktv.android.common.helper;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 页面 APM 统计：页面开始时记下时间，离开时上报停留时长。
 * 应用退出时保存的开始时间可在下次恢复（setStartTime + setTimeRestored），恢复后的第一次 startPage 沿用它。
 */
public class GiftHelper {

    private static volatile GiftHelper instance;

    private final Context context;

    private long startTime;

    private boolean timeRestored;

    private String pageName;

    private GiftHelper(Context context) {
        this.context = context;
    }

    public static GiftHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GiftHelper.class) {
                if (instance == null) {
                    instance = new GiftHelper(context != null
                            ? context.getApplicationContext() : KGCommonApplication.getContext());
                }
            }
        }
        return instance;
    }

    public synchronized void startPage(String name) {
        pageName = name;
        if (timeRestored && startTime > 0) {
            timeRestored = false;
            return;
        }
        timeRestored = false;
        startTime = System.currentTimeMillis();
    }

    public synchronized void reportPage(String name, int pageType, int resumeCount) {
        if (pageName == null || startTime <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        UmsAgent.onEvent(context, "ktv_page_apm", name, String.valueOf(pageType),
                String.valueOf(resumeCount), String.valueOf(duration), pageName);
    }

    /** 结束当前页面；开始时间保留，应用退出时由页面保存 */
    public synchronized void endPage(String name) {
        pageName = null;
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public synchronized void setTimeRestored(boolean timeRestored) {
        this.timeRestored = timeRestored;
    }
}
