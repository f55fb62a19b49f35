package com.zaltatro.ktv.android.song.activity;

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
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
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
 * The theme song page as the song pages open it (FragmentLauncher with the theme id), its songs
 * answered by a server on this machine: it lists them under the theme's name; a refused answer
 * shows the page's retry text.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSongPageTest {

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
                if (path.startsWith("/theme/")) {
                    requests.add(path + "?" + exchange.getRequestURI().getQuery());
                }
                String answer = refuse.get() ? "{\"code\":20001,\"msg\":\"busy\"}"
                        : "{\"code\":0,\"data\":{\"themeName\":\"Summer\",\"songList\":["
                        + "{\"songId\":5,\"songName\":\"Sea\",\"singerName\":\"Ann\"},"
                        + "{\"songId\":6,\"songName\":\"Sun\",\"singerName\":\"Bo\"}]}}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.themeSongListV2Url, "/theme/songlistv2");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void themePageListsTheThemesSongs() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(ThemeSongFragment.class, ThemeSongFragment.createArguments(12L));
        final ListView list = (ListView) pageView().findViewById(R.id.ktv_theme_song_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Sea - Ann", list.getAdapter().getItem(0));
        assertTrue(requests.get(0).startsWith("/theme/songlistv2?"));
        assertTrue(requests.get(0).contains("themeId=12"));
        ThemeSongFragment page = (ThemeSongFragment) FragmentLauncher.getCurrentFragment();
        assertEquals("Summer", page.getTitleBar().getTitleText().getText().toString());
    }

    @Test
    public void refusedAnswerShowsTheRetryText() {
        refuse.set(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(ThemeSongFragment.class, ThemeSongFragment.createArguments(13L));
        final View empty = pageView().findViewById(R.id.ktv_theme_song_empty);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !requests.isEmpty() && empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    private View pageView() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof ThemeSongFragment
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
