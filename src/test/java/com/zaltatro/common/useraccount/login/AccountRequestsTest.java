package com.zaltatro.common.useraccount.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.useraccount.entity.MultiAccountResult;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Account requests go through KtvHttpClient to a server on this machine (server base setting):
 * the security check's profile answer is read with its bind list, and the multi-account check maps
 * the server's user ids back to the local accounts that decide force_login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    private HttpServer server;
    private final AtomicReference<String> posted = new AtomicReference<>();
    private volatile int status = 200;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                posted.set(read(exchange.getRequestBody()));
                byte[] body = (exchange.getRequestURI().getPath().endsWith("multi_account_check")
                        ? "{\"status\":1,\"data\":{\"list\":[\"22\",\"99\"]}}" : "{\"status\":1,\"error_code\":0,\"data\":{\"userid\":42,\"binded_id\":\"\","
                        + "\"bind_list\":[{\"bind_type\":3,\"bind_id\":\"wx\"},{\"bind_type\":1,\"bind_id\":\"138\"}]}}").getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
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
    public void profileIsFetchedFromServerAndBindListRead() {
        UserPrivateInfoResultInfo info = new PrivateInfoApi().request(RuntimeEnvironment.getApplication(), 42L, "tok");

        assertTrue(posted.get().contains("userid=42"));
        assertTrue(posted.get().contains("token=tok"));
        assertTrue(info.isSuccess());
        assertEquals(42L, info.getUserId());
        assertEquals(2, info.bindList.size());
        assertEquals(1, info.bindList.get(1).bindType);
    }

    @Test
    public void failedAnswerGivesNoResult() {
        status = 500;
        assertNull(new PrivateInfoApi().request(RuntimeEnvironment.getApplication(), 42L, "tok"));
    }

    @Test
    public void multiAccountCheckMapsServerIdsToLocalAccounts() {
        HashMap<String, String> localIds = new HashMap<>();
        localIds.put("11", "amy");
        localIds.put("22", "bob");

        MultiAccountResult result = new MultiAccountCheckProtocol(localIds).check("11,22");

        assertTrue(posted.get().contains("userids=11%2C22"));
        assertEquals(1, result.status);
        assertEquals(Collections.singletonList("bob"), result.accounts);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
