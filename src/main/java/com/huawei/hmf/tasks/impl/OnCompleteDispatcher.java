/*
 * Adapts an OnCompleteListener to TaskListener: dispatch posts the callback to the given executor
 * for every outcome, including cancellation, and cancel clears the listener so callbacks still
 * pending do nothing.
 */
package com.huawei.hmf.tasks.impl;

import java.util.concurrent.Executor;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskListener;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Completion Listener
 */
@SdkMark(code = 4)
public final class OnCompleteDispatcher<TResult> implements TaskListener<TResult> {
	static {
		bootstrap.Bootstrap.init();
	}
	
	Executor executor; 
	
    private final Object lock;
    private OnCompleteListener<TResult> listener;

    OnCompleteDispatcher(Executor executor, OnCompleteListener<TResult> listener) {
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
       executor.execute(new Runnable() {
			@Override
			public final void run() {
				// Holding the lock while the listener runs means cancel() waits for a running
				// callback, and once cancel returns no later callback fires.
				synchronized (lock) {
					if (listener != null) {
						listener.onComplete(task);
					}
				}
			}
		});
    }
}
