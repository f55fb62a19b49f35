package com.zaltatro.android.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A screen shown and left counts as one use of the app's screens; the next start's tasks report
 * the uses (screens, service, playing) to the trace address (a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {

    private HttpServer server;

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void aScreenUseIsReportedAtTheNextStart() throws Exception {
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            received.add(query == null ? "" : URLDecoder.decode(query, "UTF-8"));
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes("UTF-8"));
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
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
        String report = null;
        long end = System.currentTimeMillis() + 10000;
        for (String r; report == null && (r = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (r.contains("a=16670") && !r.contains("svar1=0,0,0")) {
                report = r;
            }
        }
        assertNotNull("no usage report arrived", report);
        // Screens and service; the playing count is left to what earlier tests in this process played.
        assertTrue(report, report.contains("svar1=1,0,"));
    }
}
