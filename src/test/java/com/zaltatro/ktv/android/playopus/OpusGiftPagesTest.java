package com.zaltatro.ktv.android.playopus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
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
 * An opus's fan gift rank as the opus pages open it: the fans come from a server on this machine,
 * and tapping a fan opens the list of the gifts that fan gave to the opus.
 */
@RunWith(RobolectricTestRunner.class)
public class OpusGiftPagesTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.equals("/gift/fansdevote")) {
                    requests.add(path + "?" + exchange.getRequestURI().getQuery() + "&" + readBody(exchange));
                    answer = "{\"code\":0,\"data\":{\"list\":[{\"player\":{\"playerId\":5,\"nickname\":\"Ann\"},"
                            + "\"totalPriceStr\":\"100\",\"rank\":1,\"topGiftNum\":1}]}}";
                } else if (path.equals("/gift/playersend")) {
                    requests.add(path + "?" + exchange.getRequestURI().getQuery() + "&" + readBody(exchange));
                    answer = "{\"code\":0,\"data\":{\"giftList\":[{\"name\":\"Rose\",\"giftCount\":3}]}}";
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
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftFansDevoteListCdnUrl, "/gift/fansdevote");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftFansDevoteListUrl, "/gift/fansdevote");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftPlayerSendListCdnUrl, "/gift/playersend");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.giftPlayerSendListUrl, "/gift/playersend");
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void fanRankListsTheFansAndOpensAFansGifts() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putLong("opusId", 88L);
        FragmentLauncher.startFragment(PlayOpusGiftRankFragment.class, args);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !requests.isEmpty() && FragmentLauncher.getCurrentFragment() instanceof PlayOpusGiftRankFragment
                        && rankList().getAdapter() != null
                        && rankList().getAdapter().getCount() > headers() + rankList().getFooterViewsCount();
            }
        });
        assertTrue(requests.get(0), requests.get(0).contains("opusId=88") || requests.get(0).contains("\"opusId\":88"));

        ListView list = rankList();
        list.performItemClick(list, headers(), 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FragmentLauncher.getCurrentFragment() instanceof PersonSendGiftListFragment
                        && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list))
                        .getAdapter().getCount() == 1;
            }
        });
        ListView gifts = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_invite_list);
        assertEquals("Rose x3", gifts.getAdapter().getItem(0));
        String giftRequest = requests.get(requests.size() - 1);
        assertTrue(giftRequest, giftRequest.contains("playerId=5") || giftRequest.contains("\"playerId\":5"));
    }

    private ListView rankList() {
        KtvPullToRefreshListView view = (KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_list_view);
        return view.getRefreshableView();
    }

    private int headers() {
        return rankList().getHeaderViewsCount();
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
