package com.zaltatro.common.statistics;

import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 统计任务的缓冲区: 任务先攒起来, 攒满 MAX_SIZE 条或最早一条等了 FLUSH_DELAY_MS 后, 在统计线程上依次发出。
 */
public class StatisticsBuffer {

    private static final String TAG = "StatisticsBuffer";

    static final int MAX_SIZE = 20;

    static final long FLUSH_DELAY_MS = 2000;

    private static final StatisticsBuffer INSTANCE = new StatisticsBuffer();

    private final List<BaseStatisticsTask> tasks = new ArrayList<BaseStatisticsTask>();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private boolean flushScheduled;

    public static StatisticsBuffer getInstance() {
        return INSTANCE;
    }

    public void add(BaseStatisticsTask task) {
        if (task == null) {
            return;
        }
        synchronized (tasks) {
            tasks.add(task);
            if (tasks.size() >= MAX_SIZE) {
                executor.execute(flushRunnable);
            } else if (!flushScheduled) {
                flushScheduled = true;
                executor.schedule(flushRunnable, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** 不等攒满, 把攒着的任务都发出 */
    public void flush() {
        executor.execute(flushRunnable);
    }

    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            List<BaseStatisticsTask> pending;
            synchronized (tasks) {
                flushScheduled = false;
                pending = new ArrayList<BaseStatisticsTask>(tasks);
                tasks.clear();
            }
            for (BaseStatisticsTask task : pending) {
                try {
                    task.run();
                } catch (Throwable t) {
                    LogUtils.error(TAG, "send failed: " + t);
                }
            }
        }
    };
}
