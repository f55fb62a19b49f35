package com.zaltatro.common.app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.utils.CrashLogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /** An uncaught exception is reported, then passed on to the handler that was the default before. */
    @Test
    public void uncaughtExceptionIsReportedAndPassedOnToThePreviousHandler() {
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        final AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        try {
            CrashHandler handler = new CrashHandler();
            RuntimeException crash = new RuntimeException("boom in test");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn.get());
            assertTrue(CrashLogUtils.getCrashInfo().contains("boom in test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }
}
