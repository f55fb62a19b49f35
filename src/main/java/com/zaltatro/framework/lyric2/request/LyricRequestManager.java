package com.zaltatro.framework.lyric2.request;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Lyric requests in flight: a request takes the current generation when it starts, and its
 * answer is dropped when cancelAll has been called since (the page that asked is gone).
 */
public class LyricRequestManager {
    private static final AtomicInteger generation = new AtomicInteger();

    public static int begin() {
        return generation.get();
    }

    public static boolean isCancelled(int requestGeneration) {
        return requestGeneration != generation.get();
    }

    public static void cancelAll() {
        generation.incrementAndGet();
    }
}
