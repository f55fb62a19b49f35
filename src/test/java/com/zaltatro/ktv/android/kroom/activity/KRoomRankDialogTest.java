package com.zaltatro.ktv.android.kroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The room's rank panel as the launcher opens it on its SSS tab: the page asks the server (here on
 * this machine) for the room's score ranking and lists the singers in the order answered, each with
 * the count the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomRankDialogTest {

    private HttpServer server;
    private final List<String> scoreRequests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean score = exchange.getRequestURI().getPath().endsWith("/score_rank");
                if (score) {
                    scoreRequests.add(exchange.getRequestURI().getQuery() + "&" + readBody(exchange));
                }
                String answer = score
                        ? "{\"code\":0,\"data\":{\"description\":\"SSS\",\"total_num\":2,\"rank_list\":["
                        + "{\"user_id\":11,\"nickname\":\"Ann\",\"sss_cnt\":9},"
                        + "{\"user_id\":12,\"nickname\":\"Bo\",\"sss_cnt\":4}]}}"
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
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void sssTabListsTheRoomsSingersInTheServersOrder() throws Exception {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putInt("ROOM_RANK_TYPE", 0);
        args.putLong("room_id", 42L);
        FragmentLauncher.startFragment(KRoomRankDialog.class, args);
        ListAdapter list = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list = scorePageList();
            if (list != null && list.getCount() == 2) {
                break;
            }
            Thread.sleep(10);
        }
        assertNotNull(list);
        assertEquals(2, list.getCount());
        assertEquals("Ann", ((RankBean) list.getItem(0)).nickname);
        assertEquals("9", ((RankBean) list.getItem(0)).rank_score);
        assertEquals("Bo", ((RankBean) list.getItem(1)).nickname);
        assertTrue(scoreRequests.get(0).contains("42"));
    }

    private static ListAdapter scorePageList() {
        if (!(FragmentLauncher.getCurrentFragment() instanceof KRoomRankDialog)) {
            return null;
        }
        for (Fragment page : FragmentLauncher.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof KRoomRankScorePageFragment && page.getView() != null) {
                AdapterView<?> view = findAdapterView(page.getView());
                ListAdapter adapter = view == null ? null : (ListAdapter) view.getAdapter();
                return adapter instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            }
        }
        return null;
    }

    private static AdapterView<?> findAdapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findAdapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
