package com.zaltatro.ktv.android.invitesong;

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
import com.zaltatro.ktv.android.invitesong.action.InviteSongHelper;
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
 * The invite-to-sing page as InviteSongHelper opens it (from a web page's jump): it lists the
 * invited user's songs, answered by a server on this machine, and a tap sends the invite for that
 * song to that user; a refused list leaves the page's empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteSongPagesTest {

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
                String params = path + "?" + exchange.getRequestURI().getQuery() + "&" + readBody(exchange);
                if (path.startsWith("/invite/")) {
                    requests.add(params);
                }
                String answer;
                if (refuse.get()) {
                    answer = "{\"code\":20001,\"msg\":\"busy\"}";
                } else if (path.equals("/invite/opus_lottery")) {
                    answer = "{\"code\":0,\"data\":{}}";
                } else {
                    answer = "{\"code\":0,\"data\":{\"songList\":[{\"songId\":31,\"songName\":\"Moon\",\"singerName\":\"Lee\"},"
                            + "{\"songId\":32,\"songName\":\"Rain\",\"singerName\":\"Wu\"}]}}";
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
        // The addresses the config update would hand over.
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songListUrl, "/invite/songlist");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.inviteOpusLotteryUrl, "/invite/opus_lottery");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void invitePageListsTheUsersSongsAndSendsTheChosenOne() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        InviteSongHelper.startInviteSongFromH5(42L, "portal.png");
        final ListView list = waitForList();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Moon - Lee", list.getAdapter().getItem(0));
        assertTrue(requests.get(0).startsWith("/invite/songlist?"));
        assertTrue(requests.get(0).contains("playerId=42") || requests.get(0).contains("\"playerId\":42"));

        list.performItemClick(list, 1, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests.size() > 1;
            }
        });
        String invite = requests.get(requests.size() - 1);
        assertTrue(invite, invite.startsWith("/invite/opus_lottery?"));
        assertTrue(invite, invite.contains("songId=32") || invite.contains("\"songId\":32"));
        assertTrue(invite, invite.contains("playerId=42") || invite.contains("\"playerId\":42"));
    }

    @Test
    public void refusedSongListShowsTheEmptyView() {
        refuse.set(true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        InviteSongHelper.startInviteSongFromH5(43L, "");
        waitForList();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !requests.isEmpty();
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment().getView()
                        .findViewById(R.id.ktv_invite_list_empty).getVisibility() == View.VISIBLE;
            }
        });
    }

    private ListView waitForList() {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof InviteSongFragment
                        && FragmentLauncher.getCurrentFragment().getView() != null;
            }
        });
        return (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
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
