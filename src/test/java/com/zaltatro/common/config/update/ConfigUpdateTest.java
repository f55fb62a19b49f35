package com.zaltatro.common.config.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start asks the configured server for the remote settings through ConfigUpdateApi and keeps
 * what it answers, page by page from the answer's cursor; settings it did not send read their
 * shipped defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTest {

    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    /** The server is set before the app starts: the start sends the update as it comes up. */
    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/config_update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                requests.add(query);
                String answer = query.contains("cursor_id=0")
                        ? "{\"status\":1,\"data\":{\"need_next_time\":true,\"cursor_id\":5,"
                        + "\"profile\":\"{\\\"listen.real_time_splash_url_key\\\":\\\"https://splash.example/v5\\\"}\"}}"
                        : "{\"status\":1,\"data\":{\"need_next_time\":false,\"cursor_id\":6,"
                        + "\"profile\":\"{\\\"listen.splash_ttl\\\":\\\"600\\\"}\"}}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void startStoresTheConfigAnswer() throws InterruptedException {
        MainConfigManager config = MainConfigManager.getInstance();
        assertTrue(config.getString(ConfigKeys.USER_PUBLIC_KEY).length() > 100);

        for (int i = 0; i < 100 && config.getInt(AppConfigKey.SPLASH_TTL) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(600, config.getInt(AppConfigKey.SPLASH_TTL));
        assertEquals("https://splash.example/v5", config.getString(AppConfigKey.realTimeSplashUrlKey));
        assertEquals(2, requests.size());
        assertTrue(requests.get(1), requests.get(1).contains("cursor_id=5"));
        assertTrue(requests.get(0), requests.get(0).contains("appid=1005"));
    }
}
