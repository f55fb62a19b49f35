package com.zaltatro.framework.statistics.utils;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.format.DateUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily-active report of the app's start goes through StatisticsSender and the statistics
 * channel to the address the DAY_USE setting holds (a server on this machine), once a day; a
 * trace record goes to the trace address with its event and values.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("", "ok");

    @Before
    public void setUp() {
        // Android's clock under Robolectric starts near 1970; DateUtils.isToday needs today's date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.DAY_USE, "http://stat.example.com/dau");
        MainConfigManager.getInstance().setConfigValue(StatisticsEvent.TRACE_URL, "http://trace.example.com/trace");
    }

    @Test
    public void dailyActiveReportIsPostedOnceADay() throws InterruptedException {
        // An earlier screen of this process may have sent today's report: start from none sent.
        EnvManager.setDayUseTime10093(0);
        StatisticsHelper.reportStartup();

        String request = next("POST /dau");
        assertTrue(request, request.contains("active_type=4"));
        assertTrue(DateUtils.isToday(SettingPreferences.getInstance().getNewDauDate() * 1000L));

        StatisticsHelper.reportStartup();
        Thread.sleep(1000);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST /dau")).count());
    }

    /** The first request that holds the part; the start-up's own records are passed over. */
    private String next(String part) {
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains(part)));
        return server.requests.stream().filter(r -> r.contains(part)).findFirst().get();
    }

    @Test
    public void traceRecordIsSentWithItsEventAndValues() {
        StatisticsReporter.report(new BaseTask(EasyTraceCodes.APP_START_TRACE).setSvar1("cold").setFo("launcher"));

        String request = next("svar1=cold");
        assertTrue(request, request.startsWith("GET /trace?"));
        assertTrue(request, request.contains("a=" + EasyTraceCodes.APP_START_TRACE.getCategory()));
        assertTrue(request, request.contains("fo=launcher"));
        assertTrue(request, request.contains("ehc=-1"));
    }
}
