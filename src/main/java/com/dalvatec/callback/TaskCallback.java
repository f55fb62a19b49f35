package com.dalvatec.callback;

import android.app.Dialog;

/**
 * Result of a background task (a request, an upload). A dialog handed in is the task's progress
 * dialog: it is dismissed when the task finishes, fails or is cancelled.
 */
public abstract class TaskCallback<T> {

    protected Dialog dialog;

    public TaskCallback() {
    }

    public TaskCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    public abstract void onSuccess(T result);

    /** A failed task ends as a cancelled one does: the callers' end of task runs. */
    public void onFail() {
        onCancel();
    }

    public void onCancel() {
        onFinish();
    }

    /** progress runs from 0 to 1; the callers that show it override this. */
    public void onProgress(float progress) {
    }

    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
