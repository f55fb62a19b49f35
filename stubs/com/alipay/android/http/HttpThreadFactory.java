// Stand-in for a class of the Alipay mobile gateway client (com.alipay.android.http) that the bundled
// SDK sources use but the project does not hold. Names the request threads and keeps them in the background.
package com.alipay.android.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class HttpThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "HttpManager #" + count.incrementAndGet());
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
