package com.dalvatec.app_framework.model.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The task pool for devices before API 21, which lack java.util.concurrent.ForkJoinPool: one worker
 * thread per processor, taking tasks from a shared queue.
 */
public class ForkJoinPool extends ThreadPoolExecutor {

    public ForkJoinPool() {
        super(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(),
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }
}
