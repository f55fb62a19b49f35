package com.zaltatro.ktv.android.kingpk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.kingpk.adapter2.SongSelectAdapter;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The PK song pages opened the way the app opens them (KingPkHelper.openSongSelect): without
 * match mode the song card page shows the songs the server pages out; with match mode the match
 * page registers the player for a match, shows a refusal as its tip, and a back press during the
 * match cancels it with the server and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class KingPkSongSelectTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicBoolean refuseMatch = new AtomicBoolean();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(path);
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.contains("/paging_duet_match_song_list")) {
                    answer = "{\"code\":0,\"data\":{\"hasNextPage\":0,\"songInfo\":["
                            + "{\"songId\":11,\"songName\":\"Moon River\",\"singerName\":\"Andy\"},"
                            + "{\"songId\":12,\"songName\":\"Blue Sea\",\"singerName\":\"Bo\"}]}}";
                } else if (path.endsWith("/kings/login")) {
                    answer = refuseMatch.get() ? "{\"code\":0,\"data\":{\"success\":0}}"
                            : "{\"code\":0,\"data\":{\"success\":1,\"pkInfo\":{\"pkId\":0}}}";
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
        // The match endpoints come from the config server's profile.
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingsLoginUrl, "http://karaoke.example/kings/login");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingsLogoutUrl, "http://karaoke.example/kings/logout");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void songSelectShowsTheServersSongsOnTheFirstCard() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        setMatchMode(0);
        KingPkHelper.openSongSelect(null);
        idle();
        assertTrue(String.valueOf(FragmentLauncher.getCurrentFragment()),
                FragmentLauncher.getCurrentFragment() instanceof KingPkSongSelectFragment);
        final View page = FragmentLauncher.getCurrentFragment().getView();
        // The first tab of the pick-song pages lists the songs the server pages out.
        waitUntil(new Check() {
            public boolean done() {
                return songNames(page).contains("Moon River");
            }
        });
        assertEquals("[Moon River, Blue Sea]", songNames(page).toString());
        assertTrue(requests.toString(), requests.toString().contains("/paging_duet_match_song_list"));
    }

    @Test
    public void matchModeRegistersTheMatchAndBackCancelsIt() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        setMatchMode(1);
        KingPkHelper.openSongSelect(null);
        idle();
        assertTrue(String.valueOf(FragmentLauncher.getCurrentFragment()),
                FragmentLauncher.getCurrentFragment() instanceof KingPkMatchFragment);
        final KingPkMatchFragment match = (KingPkMatchFragment) FragmentLauncher.getCurrentFragment();
        final AtomicBoolean cancelled = new AtomicBoolean();
        waitUntil(new Check() {
            public boolean done() {
                // Back is taken by the page only while the match is running.
                if (!cancelled.get() && requests.contains("/kings/login")) {
                    cancelled.set(match.onKeyDown(KeyEvent.KEYCODE_BACK,
                            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
                }
                return cancelled.get();
            }
        });
        waitUntil(new Check() {
            public boolean done() {
                return requests.contains("/kings/logout");
            }
        });
        idle();
        assertTrue(!(FragmentLauncher.getCurrentFragment() instanceof KingPkMatchFragment));
    }

    @Test
    public void aRefusedMatchIsShownAsTheTip() {
        refuseMatch.set(true);
        Robolectric.buildActivity(MediaActivity.class).setup().get();
        setMatchMode(1);
        KingPkHelper.openSongSelect(null);
        idle();
        final View page = FragmentLauncher.getCurrentFragment().getView();
        final TextView tips = (TextView) page.findViewById(R.id.ktv_kingpk_match_tips);
        waitUntil(new Check() {
            public boolean done() {
                return "匹配失败，请稍后再试".equals(tips.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, tips.getVisibility());
    }

    private static void setMatchMode(int mode) {
        PkConfigStore store = PkConfigStore.getInstance();
        store.setApplyImmediately(true);
        store.setMatchMode(mode);
        store.setApplyImmediately(false);
    }

    private interface Check {
        boolean done();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitUntil(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (!check.done() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out; requests " + requests, check.done());
    }

    private static List<String> songNames(View page) {
        List<String> names = new java.util.ArrayList<>();
        View list = page.findViewById(R.id.ktv_douge_select_song_list_pull_refresh_layout);
        if (list instanceof KtvPullToRefreshRecyclerView
                && ((KtvPullToRefreshRecyclerView) list).getRefreshableView().getAdapter() instanceof SongSelectAdapter) {
            SongSelectAdapter adapter = (SongSelectAdapter) ((KtvPullToRefreshRecyclerView) list).getRefreshableView().getAdapter();
            for (KingPkSongInfo song : adapter.getDatas()) {
                names.add(song.getSongName());
            }
        }
        return names;
    }
}
