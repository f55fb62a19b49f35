/*
 * Helpers behind Tasks: submit runs a Callable on an executor and wraps its outcome in a task,
 * getResultOrThrow turns a finished task into a value or an ExecutionException, and LatchWaiter
 * lets a thread block until a callback releases a one-count latch.
 */
package com.huawei.hmf.tasks.impl;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Asynchronous Task Helpers
 */
@SdkMark(code = 4)
public final class TaskUtils {

	static {
		bootstrap.Bootstrap.init();
	}
	
    public static <TResult> TResult getResultOrThrow(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        } else {
            // For a cancelled TaskImpl, getException is null, so the ExecutionException has no
            // cause.
            throw new ExecutionException(task.getException());
        }
    }

	public static void checkNotMainThread(String message) {
        // Compares the calling thread's Looper with the main one; a thread without a Looper gets
        // null and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
	}
	
    /**
     * <p>
     * Handles executing the callable on the specified executor
     */
    public final <TResult> Task<TResult> submit(Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<TResult>();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (Exception ex) {
                        // An exception thrown by the callable completes the task as failed instead
                        // of escaping the worker thread.
                        source.setException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            // If execute itself throws, for example on rejection, the task fails at once with that
            // exception.
            source.setException(ex);
        }
        return source.getTask();
    }
    
    /**
     * <p>
     * LatchWaiter for blocking on the current thread until the tasks completes.
     */
    @SdkMark(code = 4)
    public final static class LatchWaiter<TResult> implements OnFailureListener, OnSuccessListener<TResult> {
    	public final CountDownLatch latch;
    	
    	public LatchWaiter() {
    		// One count: the first success or failure callback releases every waiter, and later
    		// countDowns do nothing.
    		latch = new CountDownLatch(1);
    	}
    	
        @Override
        public final void onFailure(Exception exception) {
            latch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            latch.countDown();
        }
    }
}
