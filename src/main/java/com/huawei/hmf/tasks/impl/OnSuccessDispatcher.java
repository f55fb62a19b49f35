/*
 * Adapts an OnSuccessListener to TaskListener: on dispatch it posts the task's result to the
 * executor only when the task succeeded and was not cancelled; cancel clears the listener.
 */
package com.huawei.hmf.tasks.impl;

import java.util.concurrent.Executor;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskListener;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Success Listener
 */
@SdkMark(code = 4)
public final class OnSuccessDispatcher<TResult> implements TaskListener<TResult> {
	static {
		bootstrap.Bootstrap.init();
	}
	
	private final Object lock;
	private OnSuccessListener<TResult> listener;
	private Executor executor; 
    
    OnSuccessDispatcher(Executor executor, OnSuccessListener<TResult> listener) {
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
        // Failed and cancelled tasks return here without touching the executor.
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
       executor.execute(new Runnable() {
			@Override
			public final void run() {
				synchronized (lock) {
					if (listener != null) {
						// getResult is read on the executor's thread; for a successful task it
						// returns the stored result without throwing.
						listener.onSuccess(task.getResult());
					}
				}
			}
		});
    }
}
