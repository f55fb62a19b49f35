package com.zaltatro.common.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Instructions reach the level a handler overrides, in the order sent, on the handler's own
 * thread; a removed code never arrives, and a callback that handles an instruction keeps it from
 * the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {

    @Test
    public void instructionsReachTheOverriddenLevelInOrderAndRemovedOnesNever() throws Exception {
        final List<Integer> seen = Collections.synchronizedList(new ArrayList<Integer>());
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final String[] thread = new String[1];
        MainHandler handler = new MainHandler("worker-test") {
            @Override
            public void handleInstruction(AppInfo2 info) {
                thread[0] = Thread.currentThread().getName();
                if (info.what == 1) {
                    try {
                        // Holds the thread so that the next instructions stay queued.
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                seen.add(info.what * 100 + info.arg1);
                if (info.what == 9) {
                    done.countDown();
                }
            }
        };
        Instruction first = handler.obtainInstruction(1, null);
        first.arg1 = 7;
        first.sendToTarget();
        handler.sendEmptyInstruction(5);
        handler.sendEmptyInstruction(2);
        handler.sendEmptyInstruction(9);
        handler.removeInstructions(5);
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(107, 200, 900), seen);
        assertEquals("worker-test", thread[0]);
    }

    @Test
    public void aCallbackThatHandlesAnInstructionKeepsItFromTheHandler() throws Exception {
        final CountDownLatch done = new CountDownLatch(3);
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        MainHandler handler = new MainHandler("callback-test", new MainHandler.Callback() {
            @Override
            public boolean handleInstruction(Instruction instruction) {
                seen.add("callback " + instruction.what);
                done.countDown();
                return instruction.what == 1;
            }
        }) {
            @Override
            public void handleInstruction(Instruction instruction) {
                seen.add("handler " + instruction.what);
                done.countDown();
            }
        };
        handler.sendEmptyInstruction(1);
        handler.sendEmptyInstruction(2);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("callback 1", "callback 2", "handler 2"), seen);
    }
}
