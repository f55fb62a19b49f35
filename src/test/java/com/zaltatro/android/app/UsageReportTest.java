package com.zaltatro.android.app;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

/**
 * A screen shown and left counts as one use of the app's screens; the next start's tasks report
 * the uses (screens, service, playing) to the trace address (a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("", "ok");

    @Test
    public void aScreenUseIsReportedAtTheNextStart() throws Exception {
        MainConfigManager.getInstance().setConfigValue(StatisticsEvent.TRACE_URL, "http://trace.example.com/trace");

        // A screen of an earlier test in this process may have left its session open: end it, as
        // the app's exit does.
        StatisticsManager.getInstance().stop();
        // The launcher's start registers the screen callbacks and runs the start's tasks (their
        // report has no use yet); the main screen it opens is one use.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(MediaActivity.class, next).setup().pause().stop();
        new AppInitializer().runStartupTasks();
        waitUntil(() -> report() != null);
        String report = report();
        // Screens and service; the playing count is left to what earlier tests in this process played.
        assertTrue(report, report.contains("svar1=1,0,"));
    }

    private String report() throws Exception {
        for (String r : server.requests) {
            r = URLDecoder.decode(r, "UTF-8");
            if (r.contains("a=16670") && !r.contains("svar1=0,0,0")) {
                return r;
            }
        }
        return null;
    }
}
