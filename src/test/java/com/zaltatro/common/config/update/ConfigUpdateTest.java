package com.zaltatro.common.config.update;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * The start asks the configured server for the remote settings through ConfigUpdateApi and keeps
 * what it answers, page by page from the answer's cursor; settings it did not send read their
 * shipped defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTest {

    private static final LocalServer server = new LocalServer()
            .answer("cursor_id=0", "{\"status\":1,\"data\":{\"need_next_time\":true,\"cursor_id\":5,"
                    + "\"profile\":\"{\\\"listen.real_time_splash_url_key\\\":\\\"https://splash.example/v5\\\"}\"}}")
            .answer("/v1/config_update", "{\"status\":1,\"data\":{\"need_next_time\":false,\"cursor_id\":6,"
                    + "\"profile\":\"{\\\"listen.splash_ttl\\\":\\\"600\\\"}\"}}");

    /** The server is set before the app starts: the start sends the update as it comes up. */
    @BeforeClass
    public static void startServer() throws IOException {
        server.before();
    }

    @AfterClass
    public static void stopServer() {
        server.after();
    }

    @Test
    public void startStoresTheConfigAnswer() {
        MainConfigManager config = MainConfigManager.getInstance();
        assertTrue(config.getString(ConfigKeys.USER_PUBLIC_KEY).length() > 100);

        waitUntil(() -> config.getInt(AppConfigKey.SPLASH_TTL) != 0);
        assertEquals(600, config.getInt(AppConfigKey.SPLASH_TTL));
        assertEquals("https://splash.example/v5", config.getString(AppConfigKey.realTimeSplashUrlKey));
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1), server.requests.get(1).contains("cursor_id=5"));
        assertTrue(server.requests.get(0), server.requests.get(0).contains("appid=1005"));
    }
}
