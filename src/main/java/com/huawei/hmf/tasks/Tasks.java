/*
 * Static entry points: callInBackground runs a Callable on the shared background pool and returns
 * its task, and await blocks the calling thread until a task finishes.
 */
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import com.huawei.hmf.tasks.impl.TaskUtils;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Asynchronous Tasks Commons
 */
@SdkMark(code = 4)
public class Tasks {
	static {
		bootstrap.Bootstrap.init();
	}
	
    private static TaskUtils helper;

    static {
        helper = new TaskUtils();
    }

    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        return helper.submit(TaskExecutors.getBackgroundExecutor(), callable);
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        // Must come first: the callbacks registered below default to the main executor, so waiting
        // on the main thread would block the very thread that has to run them.
        helper.checkNotMainThread("await must not be called on the UI thread");
        if (task.isComplete()) {
            return helper.getResultOrThrow(task);
        } else {
        	TaskUtils.LatchWaiter<TResult> latchWaiter = new TaskUtils.LatchWaiter<TResult>();
            task.addOnSuccessListener((OnSuccessListener<TResult>) latchWaiter)
            .addOnFailureListener((OnFailureListener) latchWaiter)
            .addOnCompleteListener(new OnCompleteListener<TResult>() {
                @Override
                public void onComplete(Task<TResult> completed) {
                    // A successful task fires both the success callback and this one; the second
                    // countDown on a latch already at zero has no effect.
                    latchWaiter.latch.countDown();
                }
            });
            // Released by the success or the failure callback, or by the complete callback, the
            // only one a cancelled task calls.
            latchWaiter.latch.await();
            // A cancelled task is not successful, so this throws an ExecutionException for it.
            return helper.getResultOrThrow(task);
        }
    }

}
