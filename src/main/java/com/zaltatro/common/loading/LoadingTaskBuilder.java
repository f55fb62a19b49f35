package com.zaltatro.common.loading;

import android.view.View;

import com.zaltatro.common.base.pagekey.PageKey;

/**
 * Builds a LoadingTask for a target view; a task built for a page (page and load type given)
 * starts at once.
 */
public class LoadingTaskBuilder {
    private View target;
    private PageKey page;
    private int type;

    public static LoadingTaskBuilder newBuilder() {
        return new LoadingTaskBuilder();
    }

    public LoadingTaskBuilder target(View target) {
        this.target = target;
        return this;
    }

    public LoadingTaskBuilder page(PageKey page) {
        this.page = page;
        return this;
    }

    public LoadingTaskBuilder type(int type) {
        this.type = type;
        return this;
    }

    public LoadingTask build() {
        LoadingTask task = new LoadingTask(target);
        if (page != null) {
            task.label = page.getPagePath() + ":" + type;
            task.start();
        }
        return task;
    }
}
