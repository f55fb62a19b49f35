package com.zaltatro.common.loading;

import android.os.SystemClock;
import android.view.View;

import com.zaltatro.common.utils.LogUtils;

/**
 * One load of a page's content, shown by its target view (the page's failure/refresh bar): the
 * time from start to success or failure is logged. A cancelled task records nothing more.
 */
public class LoadingTask {
    private final View target;
    private long startTime;
    private boolean cancelled;
    String label;

    LoadingTask(View target) {
        this.target = target;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void finish(boolean success) {
        if (cancelled || startTime == 0) {
            return;
        }
        LogUtils.debug("LoadingTask", (success ? "loaded in " : "failed after ")
                + (SystemClock.elapsedRealtime() - startTime) + " ms" + (label != null ? " " + label : "") + (target != null ? " (" + target.getId() + ")" : ""));
        startTime = 0;
    }

    public void cancel() {
        cancelled = true;
    }
}
