package com.zaltatro.common.msgcenter.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.UnreadItem;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The message-center receive settings as the server sees them: a family tag (k_, gc_) is uploaded
 * as each of its members, gfm: settings are stored inverted on the server and read back the
 * local way, every request is signed, and a failed answer gives no result.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTagProtocolTest {

    private HttpServer server;
    private final AtomicReference<String> uploaded = new AtomicReference<>();
    private final AtomicReference<String> query = new AtomicReference<>();
    private volatile int httpStatus = 200;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the setting endpoints: the start's own background requests come here too
                if (exchange.getRequestURI().getPath().startsWith("/v1/setting/")) {
                    query.set(exchange.getRequestURI().getRawQuery());
                }
                String answer;
                if (exchange.getRequestURI().getPath().endsWith("/set")) {
                    uploaded.set(read(exchange.getRequestBody()));
                    answer = "{\"status\":1,\"errcode\":0,\"error\":\"\"}";
                } else {
                    answer = "{\"status\":1,\"errcode\":0,\"error\":\"\",\"list\":["
                            + "{\"tag\":\"gfm:7\",\"status\":1},{\"tag\":\"chat\",\"status\":1}]}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(httpStatus, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        UserEnvironment.setUserId(7);
        MainConfigManager.getInstance().setConfigValue(ConfigKeys.msgSettingPostUrl, "http://msg.example/v1/setting/set");
        MainConfigManager.getInstance().setConfigValue(ConfigKeys.msgSettingGetUrl, "http://msg.example/v1/setting/get");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void familiesExpandAndGfmSettingsAreInvertedBothWays() throws Exception {
        ArrayList<UnreadItem> tags = new ArrayList<>();
        tags.add(item("k_anything", 1));
        tags.add(item("gfm:7", 1));
        tags.add(item("chat", 0));
        MsgTagProtocol.TagResult upload = MsgTagProtocol.uploadTags(tags);
        assertEquals(1, upload.status);
        assertTrue(query.get().contains("signature="));

        Map<String, Integer> sent = new HashMap<>();
        JSONArray list = new JSONObject(uploaded.get()).getJSONArray("tags");
        for (int i = 0; i < list.length(); i++) {
            sent.put(list.getJSONObject(i).getString("tag"), list.getJSONObject(i).getInt("status"));
        }
        assertEquals(Integer.valueOf(1), sent.get("k_for"));
        assertEquals(Integer.valueOf(1), sent.get("k_review"));
        assertEquals(Integer.valueOf(1), sent.get("k_star"));
        assertEquals(Integer.valueOf(0), sent.get("gfm:7"));
        assertEquals(Integer.valueOf(0), sent.get("chat"));
        assertEquals(5, sent.size());

        MsgTagProtocol.TagResult fetched = MsgTagProtocol.fetchTags();
        assertEquals("gfm:7", fetched.list.get(0).tag);
        assertEquals(0, fetched.list.get(0).status);
        assertEquals(1, fetched.list.get(1).status);
    }

    @Test
    public void failedAnswerGivesNoResult() {
        httpStatus = 500;
        assertNull(MsgTagProtocol.fetchTags());
    }

    private static UnreadItem item(String tag, int status) {
        UnreadItem item = new UnreadItem();
        item.tag = tag;
        item.status = status;
        return item;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
