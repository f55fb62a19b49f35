package com.zaltatro.shortvideo.media.base.ffmpeg.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background threads of the media jobs (transcode, import, audio extraction, soft decode): one
 * shared pool that grows as jobs run at once; each task runs on a thread named after its tag.
 */
public class ExecutorUtils {
    private static final AtomicInteger sCount = new AtomicInteger();
    private static final ExecutorService sPool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sv-media-" + sCount.incrementAndGet());
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    });

    public static Executor getBackgroundExecutor(final String tag) {
        return new Executor() {
            @Override
            public void execute(final Runnable command) {
                sPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        Thread.currentThread().setName(tag);
                        command.run();
                    }
                });
            }
        };
    }
}
