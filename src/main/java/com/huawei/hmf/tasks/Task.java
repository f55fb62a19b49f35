/*
 * Abstract asynchronous task: a holder that reports whether it is complete, succeeded or was
 * cancelled, and exposes its result or exception. Registering success and failure listeners is
 * abstract. Both completion-listener overloads throw UnsupportedOperationException here, so only
 * subclasses that override them, such as TaskImpl, support them.
 */
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Asynchronous Task
 */
@SdkMark(code = 4)
public abstract class Task<TResult> {
	static {
		bootstrap.Bootstrap.init();
	}
	
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);
    
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();


    public abstract boolean isCanceled();

    public abstract TResult getResult();

    public abstract Exception getException();
}
