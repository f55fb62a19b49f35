package com.lannefen.qmethod.monitor.base.defaultImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lannefen.qmethod.monitor.PMonitor;
import com.lannefen.qmethod.monitor.base.PMonitorInitParam;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * After PMonitor's init, the app-state manager follows activity starts and stops and tells its
 * callbacks of each change once.
 */
@RunWith(RobolectricTestRunner.class)
public class PMonitorAppStateManagerTest {

    @Test
    public void followsActivitiesAfterInit() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        PMonitor.init(new PMonitorInitParam.Builder("id", "key", app).build());
        // The app's start-up ran PMonitor's one init per process, under Robolectric maybe with an
        // earlier test's Application: the monitor is pointed at this one.
        PMonitor.getConfig().setContext(app);
        final List<String> events = new ArrayList<>();
        PMonitorAppStateManager.INSTANCE.register(new IAppStateCallback() {
            @Override
            public void onForeground() {
                events.add("fore");
            }

            @Override
            public void onBackground() {
                events.add("back");
            }
        });
        PMonitorAppStateManager.INSTANCE.init();
        // Init takes the process's importance, which earlier screens set; a first activity started
        // and stopped leaves the state known (background).
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        events.clear();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(PMonitorAppStateManager.INSTANCE.isAppOnForeground());
        controller.pause().stop();
        assertFalse(PMonitorAppStateManager.INSTANCE.isAppOnForeground());
        assertEquals("[fore, back]", events.toString());
    }
}
