package com.zaltatro.ktv.android.song.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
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

/**
 * The theme classify page opened through FragmentLauncher, its tags answered by a server on this
 * machine: a major's tag is listed under the major's title, and tapping it opens the classify song
 * page, which asks for that tag's songs and lists them under the tag's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeClassifyPageTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.equals("/classify/tags")) {
                    requests.add(path);
                    answer = "{\"code\":0,\"data\":{\"tags\":[{\"majorName\":\"Style\",\"auxiliaryTags\":"
                            + "[{\"tagId\":7,\"tagName\":\"Rock\"}]}]}}";
                } else if (path.equals("/classify/songs")) {
                    java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                    requests.add(path + "?" + exchange.getRequestURI().getQuery() + "&" + (body.hasNext() ? body.next() : ""));
                    answer = "{\"code\":0,\"data\":{\"songList\":["
                            + "{\"songId\":5,\"songName\":\"Sea\",\"singerName\":\"Ann\"},"
                            + "{\"songId\":6,\"songName\":\"Sun\",\"singerName\":\"Bo\"}]}}";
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
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyClassifyUrl, "/classify/tags");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyClassifyInfoUrl, "/classify/songs");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void aTagOpensItsSongs() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(ThemeClassifyFragment.class, null);
        View page = pageView(ThemeClassifyFragment.class);
        final RecyclerView tags = ((KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_theme_classify_recyclerview))
                .getRefreshableView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                tags.layout(0, 0, 1080, 1920);
                return tags.getAdapter().getItemCount() == 2 && tags.findViewHolderForAdapterPosition(1) != null;
            }
        });
        assertEquals("/classify/tags", requests.get(0));
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();

        final ListView songs = (ListView) pageView(ClassifySongFragment.class).findViewById(R.id.ktv_theme_song_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return songs.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Sea - Ann", songs.getAdapter().getItem(0));
        String songsRequest = requests.get(requests.size() - 1);
        assertTrue(songsRequest, songsRequest.startsWith("/classify/songs?") && songsRequest.contains("tagId=7"));
        ClassifySongFragment songPage = (ClassifySongFragment) FragmentLauncher.getCurrentFragment();
        assertEquals("Rock", songPage.getTitleBar().getTitleText().getText().toString());
    }

    private View pageView(final Class<?> pageClass) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pageClass.isInstance(FragmentLauncher.getCurrentFragment())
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
