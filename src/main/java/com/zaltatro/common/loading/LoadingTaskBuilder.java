package com.zaltatro.common.loading;

import android.view.View;

/**
 * Builds a LoadingTask for a target view.
 */
public class LoadingTaskBuilder {
    private View target;

    public static LoadingTaskBuilder newBuilder() {
        return new LoadingTaskBuilder();
    }

    public LoadingTaskBuilder target(View target) {
        this.target = target;
        return this;
    }

    public LoadingTask build() {
        return new LoadingTask(target);
    }
}
