package com.zaltatro.android.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.splash.loader.ViperAtomsController;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.common.config.MainConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The launcher's background query: the real-time splash service (a local server here) is asked
 * with the local splashes, and the new splash it sends is cached for a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeSplashTest {

    private HttpServer server;
    private final AtomicReference<String> method = new AtomicReference<>();
    private volatile String answer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean query = exchange.getRequestURI().getPath().equals("/splash");
                if (query) {
                    method.set(exchange.getRequestMethod());
                }
                byte[] body = (query ? answer : "").getBytes("UTF-8");
                exchange.sendResponseHeaders(query ? 200 : 404, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        MainConfigManager.getInstance().setConfigValue(AppConfigKey.realTimeSplashUrlKey,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/splash");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void bootQueryCachesTheSplashTheServiceSendsAndAFailedQueryCachesNothing() {
        answer = "{\"status\":0,\"error_code\":20001}";
        SplashData refused = new RealTimeSplashDelegate().selectSplash(0, true);
        assertEquals(0, refused.getId());
        assertEquals("POST", method.get());
        assertTrue(ViperAtomsController.getInstance().getSplashes(2).isEmpty());

        answer = "{\"status\":1,\"data\":{\"timestamp\":100,\"ads\":[{\"id\":7,\"type\":1,\"redirect\":\"ShowOnly\","
                + "\"image\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/7.jpg\"}]}}";
        SplashData marker = new RealTimeSplashDelegate().selectSplash(0, true);
        assertEquals(0, marker.getId());
        List<SplashData> cached = ViperAtomsController.getInstance().getSplashes(2);
        assertEquals(1, cached.size());
        assertEquals(7, cached.get(0).getId());
        assertEquals("ShowOnly", cached.get(0).getClickType());
    }
}
