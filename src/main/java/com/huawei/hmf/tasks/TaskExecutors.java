/*
 * Holds one shared set of executors built when the class loads: a main-thread executor, a
 * background thread pool, and a direct executor that runs work on the calling thread.
 */
package com.huawei.hmf.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import com.huawei.hmf.tasks.impl.ThreadPools;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * <p>
 * Asynchronous Task Executors
 * <ul>
 * <li>MainExecutor: Main Thread Executor</li>
 * <li>BackgroundExecutor: Background Thread Executor</li>
 * <li>DirectExecutor: Synchronous Executor</li>
 * </ul>
 */
@SdkMark(code = 4)
public final class TaskExecutors {
	static {
		bootstrap.Bootstrap.init();
	}
	
	// 单例
	private final static TaskExecutors instance;
	
	static {
		// Runs after the bootstrap block above, so the single instance, and with it the one
		// background pool, is created once when the class loads.
		instance = new TaskExecutors();
	}
	
	private final Executor mainExecutor;
	private final ExecutorService backgroundExecutor;
	private final Executor directExecutor;
	
	/**
	 * <p>
	 * Executes task on the calling thread.
	 */
	@SdkMark(code = 4)
    static final class DirectExecutor implements Executor {
    	
    	@Override
        public final void execute(Runnable command) {
            // Runs synchronously, so any exception from command reaches the caller of execute.
            command.run();
        }
    }
	
    private TaskExecutors() {
    	backgroundExecutor = ThreadPools.newBackgroundExecutor();
    	directExecutor = new DirectExecutor();
    	mainExecutor = ThreadPools.getMainThreadExecutor();
    }

    public static Executor getMainExecutor() {
       return instance.mainExecutor;
    }

    /**
     * Package-private; Tasks.callInBackground submits to it, so every background call shares this
     * one pool.
     */
    static ExecutorService getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }
}
