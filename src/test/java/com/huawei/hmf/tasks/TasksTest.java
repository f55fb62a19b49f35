package com.huawei.hmf.tasks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A task awaited on a worker thread and then cancelled through its token ends the wait with an
 * ExecutionException.
 */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void cancellingAnAwaitedTaskEndsTheWait() throws Exception {
        final List<Runnable> cancelCallbacks = new ArrayList<>();
        CancellationToken token = new CancellationToken() {
            @Override
            public CancellationToken addCancelCallback(Runnable callback) {
                cancelCallbacks.add(callback);
                return this;
            }

            @Override
            public boolean isCancellationRequested() {
                return false;
            }
        };
        final Task<String> task = new TaskCompletionSource<String>(token).getTask();
        final CountDownLatch waiting = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                waiting.countDown();
                Tasks.await(task);
            } catch (Throwable e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        worker.start();
        assertTrue(waiting.await(5, TimeUnit.SECONDS));
        Thread.sleep(200);

        for (Runnable callback : cancelCallbacks) {
            callback.run();
        }
        long end = System.currentTimeMillis() + 5000;
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        worker.interrupt();

        assertTrue("await still blocked after the cancel", done.getCount() == 0);
        assertTrue(thrown[0] instanceof ExecutionException);
    }
}
