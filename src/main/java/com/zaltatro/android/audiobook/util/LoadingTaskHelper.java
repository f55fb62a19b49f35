package com.zaltatro.android.audiobook.util;

import android.view.View;

import com.zaltatro.common.loading.LoadingTask;

/**
 * Null-safe steps of a page's LoadingTask: loading starts it, success and failure end it, release
 * cancels it.
 */
public class LoadingTaskHelper {

    public static void onLoading(LoadingTask task, View target) {
        if (task != null) {
            task.start();
        }
    }

    public static void onSuccess(LoadingTask task) {
        if (task != null) {
            task.finish(true);
        }
    }

    public static void onFailed(LoadingTask task, View target) {
        if (task != null) {
            task.finish(false);
        }
    }

    public static void release(LoadingTask task) {
        if (task != null) {
            task.cancel();
        }
    }
}
