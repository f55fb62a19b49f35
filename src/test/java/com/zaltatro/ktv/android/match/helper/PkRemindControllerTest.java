package com.zaltatro.ktv.android.match.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The match page's "remind me when the PK starts" box: ticking it sends the new state to the
 * server; when the server refuses (or cannot be reached) the box goes back to what it was, and a
 * second tap within three seconds is not sent but undone.
 */
@RunWith(RobolectricTestRunner.class)
public class PkRemindControllerTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicBoolean refuse = new AtomicBoolean();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String uri = exchange.getRequestURI().toString();
                if (uri.contains("/competition/start_pk_remind")) {
                    java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    java.io.InputStream in = exchange.getRequestBody();
                    while ((n = in.read(buf)) > 0) {
                        sent.write(buf, 0, n);
                    }
                    requests.add(uri + " " + sent.toString("UTF-8"));
                }
                String answer = refuse.get() ? "{\"code\":0,\"data\":{\"isSuccess\":0}}"
                        : "{\"code\":0,\"data\":{\"isSuccess\":1}}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void remindStateIsSentAndARefusalOrTooFastTapUndoesTheTick() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        final CheckBox box = new CheckBox(activity);
        new PkRemindController(activity, box);

        box.performClick();
        waitUntil(new Check() {
            public boolean done() {
                return "开始PK提醒成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(box.isChecked());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("compRemindStatus=1"));

        // A second tap at once is dropped: the box keeps the state the server has.
        box.performClick();
        idle();
        assertTrue(box.isChecked());
        assertEquals(1, requests.size());

        refuse.set(true);
        final CheckBox other = new CheckBox(activity);
        new PkRemindController(activity, other);
        other.performClick();
        waitUntil(new Check() {
            public boolean done() {
                return "开始PK提醒失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(other.isChecked());
        assertEquals(2, requests.size());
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
        assertTrue("timed out; requests " + requests + " toast " + ShadowToast.getTextOfLatestToast(), check.done());
    }
}
