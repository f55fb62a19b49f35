/*
 * Producer side of a task: it owns a TaskImpl, hands it out as a Task and completes it with a
 * result or an exception. The first completion wins, and TaskImpl ignores later calls.
 */
package com.huawei.hmf.tasks;

import com.huawei.hmf.tasks.impl.TaskImpl;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Manually Control Asynchronous Task Event Processing
 */
@SdkMark(code = 4)
public class TaskCompletionSource<TResult> {
	static {
		bootstrap.Bootstrap.init();
	}
	
	private final TaskImpl<TResult> task;
	
	public TaskCompletionSource() {
		task = new TaskImpl<TResult>();
	}
	
    /**
     * The token must be non-null; cancelling it calls trySetCanceled, which does nothing if the
     * task has already completed.
     */
    public TaskCompletionSource(CancellationToken token) {
    	this();
        token.addCancelCallback(new Runnable() {
            @Override
            public void run() {
                task.trySetCanceled();
            }
        });
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
