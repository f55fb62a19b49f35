package com.zaltatro.ktv.android.protocol.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.dto.sing.player.SLogin;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The player login goes to the server the settings point at: an accepted login gives the player,
 * a refusal (code not 0) is a plain failure, and a missing server is a failure to report.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    private HttpServer server;

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void loginAnswersSuccessRefusalAndNetworkFailure() throws Exception {
        final AtomicReference<String> answer = new AtomicReference<String>(
                "{\"code\":0,\"msg\":\"\",\"data\":{\"playerBase\":{\"playerId\":77,\"nickname\":\"k\"},\"isFirst\":true,\"province\":\"gd\"}}");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.get().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());

        String result = login();
        assertEquals("success 77 k true gd", result);

        answer.set("{\"code\":1,\"msg\":\"token expired\"}");
        assertEquals("fail 1 token expired protocol", login());

        server.stop(0);
        server = null;
        assertTrue(login().startsWith("report network"));
    }

    private static String login() throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<String>();
        LoginRequest request = new LoginRequest(RuntimeEnvironment.getApplication());
        request.setSource("LoginRequestTest");
        request.send(new LoginRequest.LoginListener() {
            @Override
            public void onLoginSuccess(SLogin login) {
                result.set("success " + login.getPlayerBase().getPlayerId() + " "
                        + login.getPlayerBase().getNickname() + " " + login.isFirst() + " " + login.getProvince());
            }

            @Override
            public void onLoginFail(int code, String message, ProtocolError errorType) {
                result.set("fail " + code + " " + message + " " + errorType);
            }

            @Override
            public void onLoginFailWithReport(int code, String message, ProtocolError errorType, int errorTypeCode) {
                result.set("report " + errorType + " " + code);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
