/*
 * Abstract cancellation signal: callers register Runnables to run when cancellation happens, and
 * can poll whether it has been requested.
 */
package com.huawei.hmf.tasks;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 4)
public abstract class CancellationToken {
	static {
		bootstrap.Bootstrap.init();
	}
	
    public abstract CancellationToken addCancelCallback(Runnable callback);

    public abstract boolean isCancellationRequested();
    
}
