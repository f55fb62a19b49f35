package com.zaltatro.android.audiobook.util;

import android.view.View;

import com.zaltatro.common.loading.LoadingTask;

/**
 * 有声书列表页的失败视图与其加载任务：显示失败视图时任务以失败结束，完成时以成功结束。
 */
public class ViewStateHelper {

    public static void showFailure(LoadingTask task, View failureView) {
        failureView.setVisibility(View.VISIBLE);
        LoadingTaskHelper.onFailed(task, failureView);
    }

    public static void hideFailure(LoadingTask task, View failureView) {
        failureView.setVisibility(View.GONE);
    }

    public static void complete(LoadingTask task) {
        LoadingTaskHelper.onSuccess(task);
    }
}
