package com.zaltatro.android.app.virtualmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.common.exception.NetworkException;
import com.zaltatro.android.common.exception.RequestException;
import com.zaltatro.android.common.exception.ServerResponseException;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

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
 * The virtual model's config comes from the server (here, on this machine) with the request's
 * command in the query; a failed status and a failed request come out as their request errors.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardConfigFetcherTest {

    private HttpServer server;
    private final AtomicReference<String> query = new AtomicReference<>();
    private volatile String answer;
    private volatile int code = 200;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                query.set(exchange.getRequestURI().getQuery());
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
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
    public void configIsFetchedAndFailuresBecomeRequestErrors() throws RequestException {
        answer = "{\"status\":1,\"config\":[{\"id\":10015,\"fresult\":\"hi\"}]}";
        List<VirtualModelEntity> list = new RewardConfigFetcher().fetchConfig();
        assertEquals("cmd=getrewardconfig", query.get());
        assertEquals(1, list.size());
        assertEquals(10015L, list.get(0).getId());

        answer = "{\"status\":0}";
        try {
            new RewardConfigFetcher().fetchConfig();
            fail("status 0 is a server error");
        } catch (ServerResponseException expected) {
        }

        code = 500;
        try {
            new RewardConfigFetcher().fetchConfig();
            fail("no answer is a network error");
        } catch (NetworkException expected) {
            assertTrue(expected.getMessage().contains("getdata"));
        }
    }
}
