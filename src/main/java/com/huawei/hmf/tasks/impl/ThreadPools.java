/*
 * Builds executors: each newBackgroundExecutor call creates a fresh pool sized from the CPU count,
 * and a single MainThreadExecutor posts work to the Android main thread.
 */
package com.huawei.hmf.tasks.impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Thread Pool
 */
@SdkMark(code = 4)
public final class ThreadPools {
	static {
		bootstrap.Bootstrap.init();
	}
	
	private final static int cpuCount;
	
	static final int corePoolSize;
	
	static final int maxPoolSize;
	
	static {
		cpuCount = Runtime.getRuntime().availableProcessors();
		// With 4 processors, corePoolSize is 5 and maxPoolSize is 9.
		corePoolSize = cpuCount + 1;
		maxPoolSize = cpuCount * 2 + 1;
	}

	// 单例
	private final static ThreadPools instance;
	
	static {
		instance = new ThreadPools();
	}
	
	private final Executor mainThreadExecutor;
	
    private ThreadPools() {
    	mainThreadExecutor = new MainThreadExecutor();
    }

    public static ExecutorService newBackgroundExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
        	1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle core threads also end after the 1 second keep-alive, so a pool with no work holds
        // no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor getMainThreadExecutor() {
		return instance.mainThreadExecutor;
	}

	/**
	 * <p>
	 * Executes task on main thread.
	 */
	@SdkMark(code = 4)
	final static class MainThreadExecutor implements Executor {
		@Override
		public final void execute(Runnable command) {
			// Posting queues the command even when called on the main thread, so it never runs
			// inline.
			new Handler(Looper.getMainLooper()).post(command);
		}
	}
    
}
