package com.zaltatro.ktv.android.app.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.song.activity.ChorusMineFragment;
import com.zaltatro.ktv.android.song.activity.ThemeListFragment;
import com.zaltatro.ktv.android.song.activity.ThemeSongFragment;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The song pages that the page jumps open (page id 2004 the theme list, 2015 the chorus pages),
 * their lists answered by a server on this machine: the theme list shows the themes and a theme
 * opens its songs; "my chorus" lists the user's chorus opuses; a refused answer shows the retry
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPageJumpsTest {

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
                requests.add(path + "?" + exchange.getRequestURI().getQuery());
                String answer;
                if (refuse.get()) {
                    answer = "{\"code\":20001,\"msg\":\"busy\"}";
                } else if (path.contains("popular_theme_list")) {
                    answer = "{\"code\":0,\"data\":{\"themeInfo\":["
                            + "{\"themeType\":31,\"themeName\":\"Summer\"},{\"themeType\":32,\"themeName\":\"Rain\"}]}}";
                } else if (path.contains("my_chorus")) {
                    answer = "{\"code\":0,\"data\":{\"list\":[{\"opusId\":9,\"opusName\":\"Duet\","
                            + "\"player\":{\"playerId\":3,\"nickname\":\"Kim\"}}]}}";
                } else {
                    answer = "{\"code\":0,\"data\":{\"themeName\":\"Rain\",\"songList\":[]}}";
                }
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.myChorusListUrl, "/opus/get_my_chorus_list");
        Robolectric.buildActivity(MediaActivity.class).setup();
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void themeListJumpListsThemesAndOpensTheChosenThemesSongs() {
        assertTrue(new ThemeListJump().handle(page("2004")));
        final ListView list = (ListView) pageView(ThemeListFragment.class).findViewById(R.id.ktv_theme_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Summer", list.getAdapter().getItem(0));

        list.performItemClick(null, 1, 1);
        View songPage = pageView(ThemeSongFragment.class);
        assertEquals(32, FragmentLauncher.getCurrentFragment().getArguments().getInt("themeId"));
        assertEquals("Rain", FragmentLauncher.getCurrentFragment().getArguments().getString("themeName"));
        assertTrue(songPage != null);
    }

    @Test
    public void chorusJumpOpensMyChorusAndARefusedThemeListShowsRetry() {
        Map<String, String> params = page("2015");
        params.put("subPageId", "201502");
        assertTrue(new ChorusJump().handle(params));
        final ListView list = (ListView) pageView(ChorusMineFragment.class).findViewById(R.id.ktv_chorus_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Duet - Kim", list.getAdapter().getItem(0));
        assertTrue(requests.toString(), requests.get(requests.size() - 1).startsWith("/opus/get_my_chorus_list?"));

        refuse.set(true);
        new ThemeListJump().handle(page("2004"));
        final View empty = pageView(ThemeListFragment.class).findViewById(R.id.ktv_theme_list_empty);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static Map<String, String> page(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("kanchangid", id);
        return params;
    }

    private static View pageView(final Class<? extends AbsFrameworkFragment> page) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isInstance(FragmentLauncher.getCurrentFragment())
                        && FragmentLauncher.getCurrentFragment().getView() != null;
            }
        });
        return FragmentLauncher.getCurrentFragment().getView();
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
