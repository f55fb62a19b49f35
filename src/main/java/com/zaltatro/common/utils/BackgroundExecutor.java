package com.zaltatro.common.utils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池: 把耗时的工作放到主线程以外执行. 任务按提交顺序开始, 最多同时跑 {@link #POOL_SIZE} 个;
 * 一个任务抛出的异常只记日志, 不影响其他任务. 在任务里调用 {@link #getTask()} 得到正在执行的任务,
 * 在别的线程上得到 null.
 */
public class BackgroundExecutor {

    private static final int POOL_SIZE = 4;
    private static volatile BackgroundExecutor sInstance;

    private final ScheduledThreadPoolExecutor executor;
    private final ThreadLocal<Runnable> currentTask = new ThreadLocal<>();

    public static BackgroundExecutor getInstance() {
        if (sInstance == null) {
            synchronized (BackgroundExecutor.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundExecutor();
                }
            }
        }
        return sInstance;
    }

    private BackgroundExecutor() {
        executor = new ScheduledThreadPoolExecutor(POOL_SIZE, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "BackgroundExecutor-" + count.incrementAndGet());
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(wrap(task));
        }
    }

    /** 延迟 delayMillis 毫秒后在后台执行. */
    public static void postDelayed(Runnable task, long delayMillis) {
        if (task != null) {
            BackgroundExecutor instance = getInstance();
            instance.executor.schedule(instance.wrap(task), Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        }
    }

    /** 当前线程正在执行的任务; 不在本线程池的任务里调用时为 null. */
    public Runnable getTask() {
        return currentTask.get();
    }

    private Runnable wrap(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                currentTask.set(task);
                try {
                    task.run();
                } catch (Throwable t) {
                    LogUtils.error(t);
                } finally {
                    currentTask.remove();
                }
            }
        };
    }
}
