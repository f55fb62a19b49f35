package com.zaltatro.ktv.android.kroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The player's level pages as the app opens them (FragmentLauncher, the container's wealth and star
 * tabs), their details answered by a server on this machine: each page shows the player and hands
 * the level list it got to ConfigManager, whose lookups the badges and level views use; a refused
 * answer leaves the page showing its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomLevelPagesTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicBoolean refuse = new AtomicBoolean();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String params = exchange.getRequestURI().getQuery() + "&" + readBody(exchange);
                if (path.endsWith("/gift_player_level_detail")) {
                    requests.add(path + "?" + params);
                }
                boolean star = params.contains("levelType=2") || params.contains("\"levelType\":2");
                String answer = refuse.get() ? "{\"code\":20001,\"msg\":\"busy\"}"
                        : "{\"code\":0,\"data\":{\"playerInfo\":{\"nickname\":\"Mia\",\"playerId\":7},"
                        + "\"levelInfo\":{\"level\":" + (star ? 11 : 3) + ",\"totalExp\":1500},"
                        + "\"levelConfigList\":[{\"levelId\":" + (star ? 11 : 3) + ",\"levelName\":\""
                        + (star ? "新星" : "男爵") + "\",\"upExp\":1000,\"icon\":\"/icons/" + (star ? "s11" : "w3")
                        + ".png\"}],\"levelShowList\":[],\"tabIndex\":0,\"tips\":\"tips\"}}";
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

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void levelPagesShowThePlayerAndHandTheirLevelsToConfigManager() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putLong("extras_user_id", 7L);
        args.putInt("extras_tab_index", 0);
        args.putInt("extras_source", 1);
        FragmentLauncher.startFragment(KRoomLevelContainerFragment.class, args);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigManager.getInstance().getWealthLevelUrl(3) != null;
            }
        });
        KRoomLevelContainerFragment container = (KRoomLevelContainerFragment) FragmentLauncher.getCurrentFragment();
        View wealth = container.getChildFragmentManager().findFragmentByTag("tab_wealth").getView();
        assertEquals("Mia", ((TextView) wealth.findViewById(R.id.ktv_user_name)).getText().toString());
        assertTrue(requests.get(0).startsWith("/gift/json/v2/gift_player_level_detail?"));
        assertTrue(requests.get(0).contains("levelType=1"));
        assertTrue(requests.get(0).contains("playerId=7"));
        assertEquals("/icons/w3.png", ConfigManager.getInstance().getLevelIconUrl(3, 0));
        assertEquals("男爵", ConfigManager.getInstance().getWealthLevelName(3));
        assertNull(ConfigManager.getInstance().getLevelIconUrl(11, 1));

        container.getView().findViewById(R.id.ktv_tab_star).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigManager.getInstance().getLevelIconUrl(11, 1) != null;
            }
        });
        assertTrue(requests.get(requests.size() - 1).contains("levelType=2"));
        assertEquals("新星", ConfigManager.getInstance().getLevelName(11));
        assertEquals("男爵", ConfigManager.getInstance().getLevelName(3));
        assertEquals("", ConfigManager.getInstance().getLevelName(5, 0));
    }

    @Test
    public void refusedLevelAnswerLeavesTheErrorView() {
        refuse.set(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putLong("extras_user_id", 8L);
        FragmentLauncher.startFragment(KRoomLevelContainerFragment.class, args);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !requests.isEmpty();
            }
        });
        final KRoomLevelContainerFragment container = (KRoomLevelContainerFragment) FragmentLauncher.getCurrentFragment();
        final View wealth = container.getChildFragmentManager().findFragmentByTag("tab_wealth").getView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wealth.findViewById(R.id.ktv_ptr_scrollablelayout).getVisibility() == View.INVISIBLE;
            }
        });
        assertNotNull(wealth.findViewById(R.id.ktv_empty_view));
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
