package com.dalvatec.app_framework.model;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.dalvatec.app_framework.model.annotation.HandlerMode;
import com.dalvatec.app_framework.model.annotation.HandlerThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The recorder pages' task handler: tasks of one queue run one after another in the order they
 * were posted, and a submitted chain hands each link's result to the next, on the thread its mode
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelHandlerTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void tasksOfOneQueueRunInOrderAndAChainPassesItsResults() {
        ModelHandler handler = new ModelHandler();
        handler.post(new Step("slow", 5, 200)).post(new Step("fast", 5, 0));
        waitUntil(() -> events.size() == 2);
        assertEquals("[slow, fast]", events.toString());

        events.clear();
        handler.submit(new ModelTask.SubmitTask<Void, Integer>() {
            @Override
            public Integer run(Void value) {
                return 2;
            }
        }).submit(new TimesTen()).commit();
        waitUntil(() -> events.size() == 1);
        assertEquals("[20 on main]", events.toString());
        handler.quit();
    }

    private class Step extends ModelTask.PostTask {
        private final String name;
        private final long sleepMs;

        Step(String name, int queueId, long sleepMs) {
            super(queueId);
            this.name = name;
            this.sleepMs = sleepMs;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                return;
            }
            events.add(name);
        }
    }

    @HandlerMode(threadMode = HandlerThreadMode.MAIN)
    private class TimesTen extends ModelTask.SubmitTask<Integer, Integer> {
        @Override
        public Integer run(Integer value) {
            boolean main = Looper.myLooper() == Looper.getMainLooper();
            events.add(value * 10 + (main ? " on main" : " off main"));
            return value * 10;
        }
    }
}
