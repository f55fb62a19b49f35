/*
 * Task whose state is guarded by one monitor: it moves once from pending to completed through
 * setResult, setException or trySetCanceled, and whichever runs first wins. Listeners are wrapped
 * in dispatchers and queued until completion. Completion wakes threads waiting on the monitor and
 * hands the task to every queued dispatcher, which posts the user callback to its executor. A
 * listener registered after completion is dispatched at once, and overloads without an executor
 * use the main-thread executor.
 */
package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskListener;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Asynchronous Task Implementation
 */
@SdkMark(code = 4)
public final class TaskImpl<TResult> extends Task<TResult> {
	static {
		bootstrap.Bootstrap.init();
	}
	
    private final Object lock;
    /**
     * Volatile so that isCanceled can read it without taking the lock.
     */
    private volatile boolean canceled;
    private boolean completed;
    private Exception exception;
    private TResult result;
    /**
     * Set to null by notifyListeners; by then completed is true, so addListener never touches it
     * again.
     */
    private List<TaskListener<TResult>> listeners;

    public TaskImpl() {
        lock = new Object();
        listeners = new ArrayList<TaskListener<TResult>>();
    }

    /**
     * Checking and adding under one lock pairs with notifyListeners: a listener either joins the
     * list before completion notifies it or sees completed and dispatches itself, never both and
     * never neither.
     */
    private Task<TResult> addListener(TaskListener<TResult> aListener) {
        boolean complete;
        synchronized (lock) {
            complete = this.isComplete();
            if (!complete) {
                listeners.add(aListener);
            }
        }
        if (complete) {
        	// Called outside the lock, so a direct executor runs the callback without holding the
        	// monitor.
        	aListener.dispatch(this);
        }
        return this;
    }

    private void notifyListeners() {
        // Setters call this with the lock already held, and the monitor is reentrant; with a
        // direct executor the user callback runs while the lock is held.
        synchronized (lock) {
            for (TaskListener<TResult> listener : listeners) {
                try {
                	listener.dispatch(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            listeners = null;
        }
    }

    @Override
    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> aOnCompleteListener) {
        // Defaults to the main executor, so the callback is posted to the main thread even when
        // completion happens on another thread.
        return addOnCompleteListener(TaskExecutors.getMainExecutor(), aOnCompleteListener);
    }

    @Override
    public final Task<TResult> addOnFailureListener(OnFailureListener aOnFailureListener) {
        return addOnFailureListener(TaskExecutors.getMainExecutor(), aOnFailureListener);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> aOnSuccessListener) {
        return addOnSuccessListener(TaskExecutors.getMainExecutor(), aOnSuccessListener);
    }
    
    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> aOnCompleteListener) {
        return addListener(new OnCompleteDispatcher<TResult>(executor, aOnCompleteListener));
    }

    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener aOnFailureListener) {
        return addListener(new OnFailureDispatcher<TResult>(executor, aOnFailureListener));
    }

    public final Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> aOnSuccessListener) {
        return addListener(new OnSuccessDispatcher<TResult>(executor, aOnSuccessListener));
    }

    public final void setException(Exception ex) {
        synchronized (lock) {
            if (completed) {
                return;
            }
            this.completed = true;
            // A null ex leaves exception null, so the task then reports success with a null
            // result.
            this.exception = ex;
            // Wakes any thread waiting on the lock before the listeners are dispatched.
            lock.notifyAll();
            notifyListeners();
        }
    }

    public final void setResult(TResult res) {
        synchronized (lock) {
            if (completed) {
                return;
            }
            this.completed = true;
            this.result = res;
            lock.notifyAll();
            notifyListeners();
        }
    }

	/* (non-Javadoc)
	 * @see com.huawei.hmf.tasks.Task#isComplete()
	 */
	@Override
	public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
	}

	/* (non-Javadoc)
	 * @see com.huawei.hmf.tasks.Task#isSuccessful()
	 */
	@Override
	public final boolean isSuccessful() {
        synchronized (lock) {
            // Cancellation leaves exception null, so the isCanceled check is what makes a
            // cancelled task unsuccessful.
            return completed && !isCanceled() && exception == null;
        }
	}

	/* (non-Javadoc)
	 * @see com.huawei.hmf.tasks.Task#isCanceled()
	 */
	@Override
	public final boolean isCanceled() {
		return this.canceled;
	}

	/* (non-Javadoc)
	 * @see com.huawei.hmf.tasks.Task#getResult()
	 */
	@Override
	public final TResult getResult() {
        synchronized (lock) {
            // A failed task wraps its exception in a RuntimeException; a pending or cancelled task
            // returns null.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
	}

	/* (non-Javadoc)
	 * @see com.huawei.hmf.tasks.Task#getException()
	 */
	@Override
	public final Exception getException() {
        synchronized (lock) {
        	return exception;
        }
	}

    /**
     * Attempts to set the cancelled state on the Task.
     * If the Task has already completed or cancelled, this method does nothing
     * and returns false. Otherwise, the state is set to cancelled, and this method
     * returns true.
     *
     * @return true if the state was successfully changed to cancelled
     *         and false otherwise
     */
    public final boolean trySetCanceled() {
        synchronized (lock) {
            if (this.completed) {
                return false;
            }

            // Marked completed as well as canceled, so later setResult or setException calls are
            // ignored.
            this.completed = true;
            this.canceled = true;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }
}
