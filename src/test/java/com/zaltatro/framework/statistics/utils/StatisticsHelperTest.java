package com.zaltatro.framework.statistics.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The daily-active report of the app's start goes through StatisticsSender and the statistics
 * channel to the address the DAY_USE setting holds (a server on this machine), once a day; a
 * trace record goes to the trace address with its event and values.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {

    private HttpServer server;
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();

    @Before
    public void startServer() throws IOException {
        // Android's clock under Robolectric starts near 1970; DateUtils.isToday needs today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                String query = exchange.getRequestURI().getRawQuery();
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + (query == null ? "" : query) + body.toString("UTF-8"));
                byte[] ok = "ok".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, ok.length);
                OutputStream out = exchange.getResponseBody();
                out.write(ok);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.DAY_USE, "http://stat.example.com/dau");
        MainConfigManager.getInstance().setConfigValue(StatisticsEvent.TRACE_URL, "http://trace.example.com/trace");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void dailyActiveReportIsPostedOnceADay() throws InterruptedException {
        // An earlier screen of this process may have sent today's report: start from none sent.
        EnvManager.setDayUseTime10093(0);
        StatisticsHelper.reportStartup();

        String request = next("POST /dau ", 10);
        assertNotNull("no statistics request arrived", request);
        assertTrue(request, request.contains("active_type=4"));
        assertTrue(DateUtils.isToday(SettingPreferences.getInstance().getNewDauDate() * 1000L));

        StatisticsHelper.reportStartup();
        assertNull(next("POST /dau ", 1));
    }

    /** The next request that holds the part; the start-up's own records are passed over. */
    private String next(String part, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        for (String r; (r = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (r.contains(part)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void traceRecordIsSentWithItsEventAndValues() throws InterruptedException {
        StatisticsReporter.report(new BaseTask(EasyTraceCodes.APP_START_TRACE).setSvar1("cold").setFo("launcher"));

        String request = next("svar1=cold", 10);
        assertNotNull("no trace request arrived", request);
        assertTrue(request, request.startsWith("GET /trace "));
        assertTrue(request, request.contains("a=" + EasyTraceCodes.APP_START_TRACE.getCategory()));
        assertTrue(request, request.contains("svar1=cold"));
        assertTrue(request, request.contains("fo=launcher"));
        assertTrue(request, request.contains("ehc=-1"));
    }
}
