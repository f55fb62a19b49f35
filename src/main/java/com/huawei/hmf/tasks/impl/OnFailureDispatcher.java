/*
 * Adapts an OnFailureListener to TaskListener: on dispatch it posts the task's exception to the
 * executor, but only for a task that neither succeeded nor was cancelled; cancel clears the
 * listener.
 */
package com.huawei.hmf.tasks.impl;

import java.util.concurrent.Executor;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskListener;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Failure Listener
 */
@SdkMark(code = 4)
public final class OnFailureDispatcher<TResult> implements TaskListener<TResult> {
	static {
		bootstrap.Bootstrap.init();
	}
	
	private Executor executor;
	private final Object lock;
    private OnFailureListener listener;

    OnFailureDispatcher(Executor executor, OnFailureListener listener) {
    	lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void dispatch(final Task<TResult> task) {
        // Checked before posting, so successful and cancelled tasks never reach the executor.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
       executor.execute(new Runnable() {
			@Override
			public final void run() {
				// Uses the same lock as cancel(), so a post that runs after cancel sees a null
				// listener and is dropped.
				synchronized (lock) {
					if (listener != null) {
						listener.onFailure(task.getException());
					}
				}
			}
		});
    }
}
