package com.zaltatro.android.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.splash.loader.ViperAtomsController;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The launcher's background query: the real-time splash service (a local server here) is asked
 * with the local splashes, and the new splash it sends is cached for a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeSplashTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void bootQueryCachesTheSplashTheServiceSendsAndAFailedQueryCachesNothing() {
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.realTimeSplashUrlKey, server.url("/rts"));
        server.answer("/rts", "{\"status\":0,\"error_code\":20001}").answer("/7.jpg", null);
        SplashData refused = new RealTimeSplashDelegate().selectSplash(0, true);
        assertEquals(0, refused.getId());
        assertTrue(server.requests.get(0).startsWith("POST /rts"));
        assertTrue(ViperAtomsController.getInstance().getSplashes(2).isEmpty());

        server.answer("/rts", "{\"status\":1,\"data\":{\"timestamp\":100,\"ads\":[{\"id\":7,\"type\":1,\"redirect\":\"ShowOnly\","
                + "\"image\":\"" + server.url("/7.jpg") + "\"}]}}");
        SplashData marker = new RealTimeSplashDelegate().selectSplash(0, true);
        assertEquals(0, marker.getId());
        List<SplashData> cached = ViperAtomsController.getInstance().getSplashes(2);
        assertEquals(1, cached.size());
        assertEquals(7, cached.get(0).getId());
        assertEquals("ShowOnly", cached.get(0).getClickType());
    }

    /** The query tells the service its audience: "normal" for a signed-in adult, "young" in young mode though signed out. */
    @Test
    public void queryTellsTheServiceWhetherYoungModeIsOn() {
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.realTimeSplashUrlKey, server.url("/rts"));
        server.answer("/rts", "{\"status\":0,\"error_code\":20001}");
        UserEnvironment.setToken("token-42");
        new RealTimeSplashDelegate().selectSplash(0, true);
        assertTrue(server.requests.get(0), server.requests.get(0).contains("\"mode\":\"normal\""));

        UserEnvironment.setToken("");
        UserEnvironment.setYoungMode("1");
        new RealTimeSplashDelegate().selectSplash(0, true);
        assertTrue(server.requests.get(1), server.requests.get(1).contains("\"mode\":\"young\""));
    }
}
