package com.zaltatro.ktv.android.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.EmptyLayout;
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

/**
 * The video topic list as the discover video page opens it: the topics come from a server on this
 * machine; a refused answer leaves the page's error view.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTopicListTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String answer;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = "{\"code\":0,\"data\":{}}";
                if (path.equals("/video/topics")) {
                    requests.add(path + "?" + exchange.getRequestURI().getQuery() + "&" + readBody(exchange));
                    body = answer;
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.videoNewestTalkListUrl, "/video/topics");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void topicListShowsTheServersTopics() {
        answer = "{\"code\":0,\"data\":{\"talkList\":[{\"talkId\":7,\"talkTitle\":\"Summer\",\"videoNum\":12,"
                + "\"talkIntroduction\":\"songs of summer\"}]}}";
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(VideoTopicListFragment.class, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof VideoTopicListFragment
                        && !requests.isEmpty() && list().getAdapter() != null
                        && list().getAdapter().getCount() > list().getHeaderViewsCount() + list().getFooterViewsCount();
            }
        });
        assertTrue(requests.get(0), requests.get(0).matches(".*\\bpage\\W+1\\b.*") && requests.get(0).matches(".*pageSize\\W+10\\b.*"));
        ListView list = list();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("#Summer#", ((TextView) row.findViewById(R.id.ktv_video_topic_item_title)).getText().toString());
        assertEquals("12个视频", ((TextView) row.findViewById(R.id.ktv_video_topic_item_num)).getText().toString());

    }

    @Test
    public void aRefusedAnswerLeavesTheErrorView() {
        answer = "{\"code\":20001,\"msg\":\"busy\"}";
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(VideoTopicListFragment.class, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !requests.isEmpty() && FragmentLauncher.getCurrentFragment() instanceof VideoTopicListFragment
                        && errorShown();
            }
        });
        assertEquals(0, list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount());
    }

    private ListView list() {
        return ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_video_topic_list)).getRefreshableView();
    }

    /** The page's state layer sits beside the list and shows its error view. */
    private boolean errorShown() {
        View parent = (View) list().getParent();
        if (!(parent instanceof android.view.ViewGroup)) {
            return false;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EmptyLayout && child.getVisibility() == View.VISIBLE
                    && ((View) ((EmptyLayout) child).getErrorTextView().getParent()).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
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
