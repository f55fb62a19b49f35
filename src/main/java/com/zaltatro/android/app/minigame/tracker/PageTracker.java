package com.zaltatro.android.app.minigame.tracker;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.framework.statistics.easytrace.task.SimpleTask;

/** Measures how long a page is shown: each start-stop span is sent as the page's stay time (ms). */
public class PageTracker {
    private final String pageName;
    private long startTime;

    public PageTracker(Class<?> page) {
        this.pageName = page.getSimpleName();
    }

    public void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void stop() {
        if (startTime == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        startTime = 0;
        StatisticsTracker.track(new SimpleTask(KGCommonApplication.getContext(), 0, pageName, "页面停留",
                String.valueOf(duration)));
    }
}
