package com.zaltatro.ktv.android.freelysing.delegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.freelysing.entity.FreelySingRecommendSong;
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
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Free singing's lyric job: the delegate asks the server for the lyric's download key, downloads
 * the word-timed lyric file, parses it into rows and words and shows it in the lyric view for the
 * song's segment; without a key it falls back to the song's plain lyric text.
 */
@RunWith(RobolectricTestRunner.class)
public class FreelySingLyricTest {

    private static final String KRC = "[ti:Moon]\n[offset:0]\n"
            + "[1000,2000]<0,500,0>Hel<500,700,0>lo\n"
            + "[3000,1500]<0,1500,0>world\n";

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicBoolean refuseKey = new AtomicBoolean();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String params = path + "?" + exchange.getRequestURI().getQuery() + "&" + readBody(exchange);
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.equals("/lyric/search")) {
                    requests.add(params);
                    answer = refuseKey.get() ? "{\"code\":20001,\"msg\":\"no lyric\"}"
                            : "{\"code\":0,\"data\":{\"accesskey\":\"K1\"}}";
                } else if (path.equals("/lyric/download")) {
                    requests.add(params);
                    answer = "{\"code\":0,\"data\":{\"content\":\""
                            + Base64.encodeToString(KRC.getBytes("UTF-8"), Base64.NO_WRAP) + "\"}}";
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
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricSearchUrl, "/lyric/search");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricDownloadUrl, "/lyric/download");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void lyricIsDownloadedParsedAndShownForTheSegment() {
        final FreelySingBaseDelegate delegate = startDelegate(901);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return delegate.lyricLoaded;
            }
        });
        assertTrue(requests.get(0), requests.get(0).contains("id=901") || requests.get(0).contains("\"id\":901"));
        assertTrue(requests.get(1).startsWith("/lyric/download?"));
        assertTrue(requests.get(1), requests.get(1).contains("accesskey=K1") || requests.get(1).contains("\"accesskey\":\"K1\""));
        LyricData data = delegate.getLyricData();
        assertEquals(2, data.getLines().length);
        assertArrayEquals(new String[]{"Hel", "lo"}, data.getLines()[0]);
        assertArrayEquals(new long[]{1000, 3000}, data.getRowBeginTimes());
        assertArrayEquals(new long[]{0, 500}, data.getWordBeginTime()[0]);
        assertEquals(View.VISIBLE, delegate.getLyricView().getVisibility());
    }

    @Test
    public void withoutADownloadKeyThePlainLyricTextIsShown() {
        refuseKey.set(true);
        final FreelySingBaseDelegate delegate = startDelegate(902);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return delegate.fallbackShown;
            }
        });
        assertFalse(delegate.lyricLoaded);
        assertEquals(1, requests.size());
    }

    private FreelySingBaseDelegate startDelegate(int krcId) {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentLauncher.startFragment(ThemeSongFragment.class, ThemeSongFragment.createArguments(1L));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof ThemeSongFragment;
            }
        });
        KtvBaseFragment host = (KtvBaseFragment) FragmentLauncher.getCurrentFragment();
        View page = LayoutInflater.from(activity).inflate(R.layout.ktv_freely_sing_record_main_layout, null);
        FreelySingBaseDelegate delegate = new FreelySingBaseDelegate(host);
        delegate.setView(page);
        FreelySingRecommendSong song = new Gson().fromJson("{\"krcId\":" + krcId + ",\"krcText\":\"Hello world\","
                + "\"segmentBegin\":0,\"segmentEnd\":5000,\"songInfo\":{\"songId\":7,\"songName\":\"Moon\",\"hashKey\":\"H7\"}}",
                FreelySingRecommendSong.class);
        delegate.setSongInfo(song.getSongInfo());
        delegate.setRecommendSong(song);
        delegate.refreshSongInfo();
        return delegate;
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
