package com.zaltatro.ktv.android.kroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.kroom.entity.CoverPictureInfo;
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
 * The room cover page as the launcher opens it: the covers from the server (here on this machine)
 * are packed three to a row, every 12 starting with the fourth one shown two by two, and tapping a
 * cover posts it (by its index in the cover list, not the grid row).
 */
@RunWith(RobolectricTestRunner.class)
public class CoverPictureFragmentTest {

    private HttpServer server;
    private final List<CoverPictureInfo> posted = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder covers = new StringBuilder();
                for (int i = 0; i < 5; i++) {
                    covers.append(i == 0 ? "" : ",").append("{\"url\":\"/covers/c").append(i).append(".jpg\"}");
                }
                String answer = exchange.getRequestURI().getPath().endsWith("/cover_list")
                        ? "{\"code\":0,\"data\":{\"cover_list\":[" + covers + "],\"total_num\":5}}"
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

    public void onEvent(CoverPictureInfo cover) {
        posted.add(cover);
    }

    @Test
    public void coversArePackedIntoRowsAndATapPostsTheCover() throws Exception {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(CoverPictureFragment.class, new Bundle());
        ListView grid = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (FragmentLauncher.getCurrentFragment() instanceof CoverPictureFragment) {
                grid = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.gridlistview);
                if (grid.getAdapter() != null && grid.getAdapter().getCount() > 2) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        ListAdapter rows = grid.getAdapter();
        // a header and a footer around two rows: covers 0-2, then cover 3 (two by two) beside cover 4
        assertEquals(4, rows.getCount());
        ViewGroup first = (ViewGroup) rows.getView(1, null, grid);
        ViewGroup second = (ViewGroup) rows.getView(2, null, grid);
        assertEquals(3, first.getChildCount());
        assertEquals(2, second.getChildCount());
        int column = ((ViewGroup.MarginLayoutParams) first.getChildAt(1).getLayoutParams()).leftMargin;
        assertTrue(column > 0);
        assertEquals(2 * column, ((ViewGroup.MarginLayoutParams) second.getChildAt(1).getLayoutParams()).leftMargin);
        assertEquals(second.getChildAt(0).getLayoutParams().width, second.getChildAt(0).getLayoutParams().height);
        assertTrue(second.getChildAt(0).getLayoutParams().width > column);

        second.getChildAt(1).performClick();
        assertEquals("/covers/c4.jpg", posted.get(0).url);
    }
}
