package com.zaltatro.android.app.boot.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The boot completes once the main thread has run what was queued at start, and tells each
 * listener once.
 */
@RunWith(RobolectricTestRunner.class)
public class BootManagerTest {

    @Test
    public void listenersHearTheBootFinishOnceAfterTheMainThreadRuns() {
        final int[] calls = new int[1];
        // The app's start-up already started the process's BootManager (under Robolectric maybe in
        // an earlier test, whose queued work was dropped): a fresh one starts from a known state.
        final BootManager manager = new BootManager();
        manager.addListener(new BootCallbacks.OnBootFinishedListener() {
            @Override
            public void onBootFinished() {
                calls[0]++;
                manager.removeListener(this);
            }
        });
        manager.start();
        manager.start();
        assertFalse(manager.isBootCompleted());
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isBootCompleted());
        assertEquals(1, calls[0]);
    }
}
