package com.zaltatro.ktv.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.stats.noop.NullStatAgent;
import com.zaltatro.ktv.stats.ums.UmsAsyncAgent;
import com.zaltatro.ktv.ums.provider.KtvStatManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An event tracked through the stat entry points reaches the registered ums provider; the app's
 * ums channel posts it to the stats address (a server on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

    private final List<String> events = new ArrayList<>();

    @Rule
    public final LocalServer server = new LocalServer().answer("/postEvent.php", "{}");

    @After
    public void restore() {
        KtvStatManager.setProvider(KtvStatManager.ProviderType.ums, NullStatAgent.getInstance());
        UmsDispatcher.setUpProviders(RuntimeEnvironment.getApplication());
    }

    @Test
    public void trackedEventsReachTheRegisteredProviderWithDefaultValueAndParams() {
        Context context = RuntimeEnvironment.getApplication();
        KtvStatManager.setProvider(KtvStatManager.ProviderType.ums, new Recorder());
        UmsDispatcher.setUpProviders(context);

        KtvStatistics.trackEvent(context, "ktv_open_login");
        UmsAgent.onEvent(context, "ktv_app_start", "", "35");
        KtvStatistics.onEvent(context, "ktv_kroom_sing", "7", "", "60");
        UmsAgent.trackEvent(context, "");

        assertEquals("[ktv_open_login=1, ktv_app_start=1{=35}, ktv_kroom_sing=7{=60}]",
                events.toString());
    }

    @Test
    public void umsChannelPostsTheEventToTheStatsAddress() {
        KtvStatManager.setProvider(KtvStatManager.ProviderType.ums, UmsAsyncAgent.getInstance());
        UmsDispatcher.setUpProviders(RuntimeEnvironment.getApplication());

        UmsAgent.onEvent(RuntimeEnvironment.getApplication(), "ktv_open_login", "3");

        LocalServer.waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("eventidentifier=ktv_open_login")));
        String post = server.requests.stream().filter(r -> r.contains("ktv_open_login")).findFirst().get();
        assertTrue(post, post.startsWith("POST /postEvent.php") && post.contains("statistics=3") && post.contains("platformid=2"));
    }

    private class Recorder extends NullStatAgent {
        @Override
        public void onEvent(Context context, String eventId, String value) {
            events.add(eventId + "=" + value);
        }

        @Override
        public void onEvent(Context context, String eventId, String value, Map<String, String> params) {
            events.add(eventId + "=" + value + params);
        }
    }
}
