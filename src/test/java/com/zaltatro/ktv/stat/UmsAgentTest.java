package com.zaltatro.ktv.stat;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zaltatro.ktv.stats.noop.NullStatAgent;
import com.zaltatro.ktv.ums.provider.KtvStatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An event tracked through the stat entry points reaches the registered ums provider.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

    private final List<String> events = new ArrayList<>();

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
