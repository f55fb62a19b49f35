package com.zaltatro.ktv.android.kroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.kroom.entity.RoomTagBean;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import de.greenrobot.event.EventBus;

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

/**
 * The room tag page as the launcher opens it: it loads the two tag groups from the server (here on
 * this machine), shows them, keeps one tag selected across both groups and posts the chosen tag
 * (or the "none" tag, id -1) on each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomRoomTagFragmentTest {

    private HttpServer server;
    private final List<RoomTagBean.RoomTag> posted = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = exchange.getRequestURI().getPath().endsWith("/tag_list")
                        ? "{\"code\":0,\"data\":{\"tag_list\":["
                        + "{\"tag_desc\":\"年代\",\"tag_list\":[{\"tag_id\":1,\"name\":\"80后\"},{\"tag_id\":2,\"name\":\"90后\"}]},"
                        + "{\"tag_desc\":\"人群\",\"tag_list\":[{\"tag_id\":5,\"name\":\"学生\"}]}]}}"
                        : "{\"code\":0,\"data\":{}}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(this);
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    public void onEvent(RoomTagBean.RoomTag tag) {
        posted.add(tag);
    }

    @Test
    public void tagsLoadAndOneTagIsSelectedAcrossBothGroups() throws Exception {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(KRoomRoomTagFragment.class, new Bundle());
        ViewGroup generation = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (FragmentLauncher.getCurrentFragment() instanceof KRoomRoomTagFragment) {
                generation = (ViewGroup) FragmentLauncher.getCurrentFragment().getView()
                        .findViewById(R.id.generation_type_view);
                if (generation.getChildCount() > 0) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        ViewGroup people = (ViewGroup) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.people_type_view);
        assertEquals(2, generation.getChildCount());
        assertEquals("90后", ((TextView) generation.getChildAt(1)).getText().toString());
        assertEquals(1, people.getChildCount());

        generation.getChildAt(1).performClick();
        assertTrue(generation.getChildAt(1).isSelected());
        assertEquals(2, posted.get(posted.size() - 1).tag_id);

        people.getChildAt(0).performClick();
        assertTrue(people.getChildAt(0).isSelected());
        assertFalse(generation.getChildAt(1).isSelected());
        assertEquals(5, posted.get(posted.size() - 1).tag_id);

        people.getChildAt(0).performClick();
        assertFalse(people.getChildAt(0).isSelected());
        assertEquals(-1, posted.get(posted.size() - 1).tag_id);
    }
}
