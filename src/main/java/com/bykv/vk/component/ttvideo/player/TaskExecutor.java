package com.bykv.vk.component.ttvideo.player;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

    private static volatile ExecutorService executor;

    private static synchronized ExecutorService getExecutor() {
        if (null != executor) {
            return executor;
        }
        if (null == cachedPool) {
            cachedPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<>());
        }
        return cachedPool;
    }

    private static ThreadPoolExecutor cachedPool;

    public static synchronized Future<String> submit2(Callable<String> call) {
        return getExecutor().submit(call);
    }
}
