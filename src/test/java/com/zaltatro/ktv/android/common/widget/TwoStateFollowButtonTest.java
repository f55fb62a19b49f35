package com.zaltatro.ktv.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A follow button tapped by a signed-in account: without a KTV player the player login goes to the
 * server (here on this machine) first; a refused login sends no follow, an accepted one keeps the
 * player and the follow is sent, turning the button to "已关注"; a second tap unfollows, and a
 * refused follow leaves the button as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoStateFollowButtonTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicReference<String> login = new AtomicReference<>("{\"code\":1,\"msg\":\"token expired\"}");
    private final AtomicReference<String> follow = new AtomicReference<>(
            "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1,\"follow_flag\":1}}");

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void tapLogsThePlayerInThenFollowsAndUnfollows() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean isFollow = path.endsWith("follow");
            if (isFollow || path.endsWith("/user/login")) {
                requests.add(path + "?" + exchange.getRequestURI().getRawQuery() + "&" + readAll(exchange.getRequestBody()));
            }
            // Only the player login gets the login answer: a refused one ("token expired") given to the
            // start's background requests would log the player out again.
            byte[] body = (isFollow ? follow.get() : path.endsWith("/user/login") ? login.get()
                    : "{\"code\":0,\"data\":{}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        GlobalUser.setInSingModel(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoStateFollowButton button = new TwoStateFollowButton(activity);
        button.setUserId(4242L);
        button.setFollowStatus(TwoStateFollowButton.R_NO_RELATION);

        button.performClick();
        // The refused login is handled once the login page is opened for the expired account.
        waitFor(() -> requests.size() == 1 && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(0L, GlobalUser.getPlayerId());
        assertEquals(TwoStateFollowButton.R_NO_RELATION, button.getFollowStatus());

        login.set("{\"code\":0,\"msg\":\"\",\"data\":{\"playerBase\":{\"playerId\":77,\"nickname\":\"k\"}}}");
        button.performClick();
        waitFor(() -> button.getFollowStatus() == TwoStateFollowButton.R_HAS_FOLLOWED);
        assertEquals(77L, GlobalUser.getPlayerId());
        assertEquals("已关注", button.getText().toString());
        assertEquals(3, requests.size());
        assertTrue(requests.get(2), requests.get(2).startsWith("/v1/follow?"));
        assertTrue(requests.get(2), requests.get(2).contains("target_userid=4242"));

        waitFor(button::isClickable);
        button.performClick();
        waitFor(() -> button.getFollowStatus() == TwoStateFollowButton.R_NO_RELATION);
        assertTrue(requests.get(3), requests.get(3).contains("unfollow"));

        follow.set("{\"status\":0,\"error_code\":31703}");
        waitFor(button::isClickable);
        button.performClick();
        waitFor(() -> requests.size() == 5 && button.isClickable());
        assertEquals(TwoStateFollowButton.R_NO_RELATION, button.getFollowStatus());
        assertEquals("关注", button.getText().toString());
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.holds());
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
