package com.zaltatro.android.app.userfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * The feedback page: what the user writes goes with the contact to the feedback service (a server
 * on this machine), and the page thanks the user and closes; without content nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvFeedBackFragmentTest {

    private HttpServer server;
    private volatile String feedback;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String uri = exchange.getRequestURI().toString();
                if (uri.contains("/lark/feedback")) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = exchange.getRequestBody();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        body.write(buf, 0, n);
                    }
                    feedback = URLDecoder.decode(uri + "&" + body.toString("UTF-8"), "UTF-8");
                }
                byte[] answer = "{\"code\":0,\"data\":\"\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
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
    public void feedbackIsSentWithItsContactAndThePageCloses() throws Exception {
        KtvFeedBackFragment page = Robolectric.buildActivity(KtvFeedBackFragment.class).setup().get();
        ((EditText) page.findViewById(R.id.feed_content)).setText("伴奏和歌词对不上");
        ((EditText) page.findViewById(R.id.feed_contact)).setText("13800000000");
        page.findViewById(R.id.feed_submit).performClick();

        String success = page.getString(R.string.feedback_success);
        for (int i = 0; i < 200 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertTrue(feedback, feedback.contains("content=伴奏和歌词对不上"));
        assertTrue(feedback, feedback.contains("userInfo=13800000000"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        KtvFeedBackFragment page = Robolectric.buildActivity(KtvFeedBackFragment.class).setup().get();
        ((EditText) page.findViewById(R.id.feed_content)).setText("   ");
        page.findViewById(R.id.feed_submit).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertNull(feedback);
    }
}
