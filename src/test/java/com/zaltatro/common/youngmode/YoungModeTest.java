package com.zaltatro.common.youngmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.utils.StringCipher;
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
import java.util.concurrent.atomic.AtomicReference;

/**
 * Teen mode as the parental screens switch it: the password saved with its lifetime turns the
 * mode on and unlocks the limit dialog, a lifetime that has run out turns it off; the status change
 * goes signed to the server (here, on this machine) and its answer is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeTest {

    private HttpServer server;
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    private volatile int status = 200;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query.set(exchange.getRequestURI().getRawQuery());
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    read.write(buf, 0, n);
                }
                body.set(read.toString("UTF-8"));
                byte[] answer = "{\"status\":1,\"error_code\":0,\"data\":\"ok\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(status, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void savedPasswordTurnsModeOnUntilItsLifetimeRunsOut() {
        assertFalse(YoungModeManager.isYoungModeEnabled());
        String encoded = new StringCipher().encrypt("1234");
        YoungModeManager.saveUserToken(encoded, 1f);
        assertTrue(YoungModeManager.isYoungModeEnabled());
        assertTrue(YoungModeManager.isWhitelisted("1234"));
        assertFalse(YoungModeManager.isWhitelisted("4321"));

        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        YoungModePreferences.getInstance().setPwdOverdueSetTime(twoDaysAgo);
        assertFalse(YoungModeManager.isYoungModeEnabled());

        YoungModeManager.saveUserToken(encoded, -1f);
        YoungModePreferences.getInstance().setPwdOverdueSetTime(twoDaysAgo);
        assertTrue(YoungModeManager.isYoungModeEnabled());

        YoungModeManager.clearLoginInfo();
        assertFalse(YoungModeManager.isYoungModeEnabled());
    }

    @Test
    public void statusChangeIsPostedSignedAndItsAnswerRead() {
        EditYoungModeResponse response = new YoungModeApi().editYoungModeStatus(7L, "pwd", "add", -5)
                .toBlocking().single();
        assertEquals(1, response.getStatus());
        assertEquals("ok", response.getData());
        assertTrue(body.get().contains("\"userid\":\"7\""));
        assertTrue(body.get().contains("\"expired\":\"-1\""));
        assertTrue(query.get().contains("plat=1"));
        assertTrue(query.get().contains("signature="));

        status = 500;
        try {
            new YoungModeApi().getYoungModeStatus(7L).toBlocking().single();
            fail("a failed request reaches the subscriber as an error");
        } catch (RuntimeException expected) {
        }
    }
}
