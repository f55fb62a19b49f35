package com.zaltatro.ktv.android.relation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.dto.sing.relation.RelationTopicInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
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
 * The relation square (topics people posted to find a relation) as the invite page's publish button
 * opens it (FragmentLauncher), its topics answered by a server on this machine: the first page is
 * listed; a refused answer leaves its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationTopicPageTest {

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
                if (path.contains("relation_topics_list")) {
                    requests.add(path + "?" + exchange.getRequestURI().getQuery() + "&" + readBody(exchange));
                }
                String answer = refuse.get() ? "{\"code\":20001,\"msg\":\"busy\"}"
                        : "{\"code\":0,\"data\":{\"hasNext\":0,\"list\":[{\"topicId\":870,\"playerId\":7,\"relationType\":1,"
                        + "\"playerBaseV2\":{\"nickname\":\"Mia\",\"playerId\":7}},{\"topicId\":871,\"playerId\":8,\"relationType\":1,"
                        + "\"playerBaseV2\":{\"nickname\":\"Leo\",\"playerId\":8}}]}}";
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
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
    public void squareListsTheTopics() {
        openPage();
        final KtvPullToRefreshListView list = (KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment()
                .getView().findViewById(R.id.ktv_list_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        ListAdapter adapter = list.getAdapter();
        assertEquals(870L, ((RelationTopicInfo) adapter.getItem(0)).getTopicId());
        assertEquals("Leo", ((RelationTopicInfo) adapter.getItem(1)).getPlayerBaseV2().getNickname());
        assertTrue(requests.get(0), requests.get(0).contains("lastTopicId=0") || requests.get(0).contains("\"lastTopicId\":0"));
    }

    @Test
    public void refusedTopicsLeaveTheErrorView() {
        refuse.set(true);
        openPage();
        final KtvEmptyView empty = (KtvEmptyView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_empty_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getEmptyType() == KtvEmptyView.TYPE_ERROR;
            }
        });
        assertEquals(1, requests.size());
    }

    private static void openPage() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putInt("fromType", 2);
        FragmentLauncher.startFragment(RelationTopicListFragment.class, args);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof RelationTopicListFragment
                        && FragmentLauncher.getCurrentFragment().getView() != null;
            }
        });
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
