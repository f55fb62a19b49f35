package com.zaltatro.ktv.android.withdrawscash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A withdrawal: the page loads what may be withdrawn from the server, an amount below the lowest
 * one is refused on the spot, and an allowed amount asks for the six-digit pay password and sends
 * the withdrawal request (amount, encrypted password, pay type) to the server; an accepted request
 * leads to the success page, a refused one (status 2: too few beans) stays on the page with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {

    private HttpServer server;
    private final List<String> submits = new CopyOnWriteArrayList<>();
    private final AtomicReference<String> submitAnswer = new AtomicReference<>("{\"status\":2}");

    @Before
    public void startServer() throws IOException {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.withdrawDetailPageUrl, "http://karaoke.example/withdraw/detail");
        config.setConfigValue(KtvUrlConfigKeys.withdrawNowUrl, "http://karaoke.example/withdraw/now");
        config.setConfigValue(KtvUrlConfigKeys.withdrawAskUnderageRefundUrl, "http://karaoke.example/withdraw/ask");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                ByteArrayOutputStream posted = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = exchange.getRequestBody().read(buf)) > 0; ) {
                    posted.write(buf, 0, n);
                }
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.equals("/withdraw/detail")) {
                    answer = "{\"code\":0,\"data\":{\"lowestMoney\":10,\"allowNum\":1000,\"totalNum\":500,"
                            + "\"rate\":\"1:1\",\"paySwitch\":\"0\",\"bankCard\":\"6222\",\"bankName\":\"Bank\"}}";
                } else if (path.equals("/withdraw/now")) {
                    submits.add(exchange.getRequestURI().getQuery() + "&" + posted.toString("UTF-8"));
                    answer = "{\"code\":0,\"data\":" + submitAnswer.get() + "}";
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
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @After
    public void stopServer() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void withdrawalAsksForThePasswordAndSendsTheRequest() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("key_mobile_num", "13800000000");
        FragmentLauncher.startFragment(WithdrawFragment.class, args);
        idle();
        final WithdrawFragment page = (WithdrawFragment) FragmentLauncher.getCurrentFragment();
        final EditText input = (EditText) page.getView().findViewById(R.id.ktv_exchange_cb_num_input);
        waitUntil(new Check() {
            public boolean done() {
                return page.getView().findViewById(R.id.ktv_exchange_cb_content_layout).getVisibility() == android.view.View.VISIBLE;
            }
        });

        input.setText("5");
        page.getView().findViewById(R.id.ktv_exchange_cb_btn).performClick();
        idle();
        assertEquals("10", ShadowToast.getTextOfLatestToast());

        enterPasswordFor(page, input, "100");
        waitUntil(new Check() {
            public boolean done() {
                return submits.size() == 1 && "操作失败，k豆余额不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(submits.get(0), submits.get(0).contains("kNum=100") && submits.get(0).contains("payType=1"));
        assertTrue(submits.get(0).contains("password="));
        assertTrue(FragmentLauncher.getCurrentFragment() == page);

        submitAnswer.set("{\"status\":1,\"tax\":0.5,\"taxMoney\":9.5}");
        enterPasswordFor(page, input, "100");
        waitUntil(new Check() {
            public boolean done() {
                return FragmentLauncher.getCurrentFragment() instanceof WithdrawSuccessFragment;
            }
        });
        assertEquals(2, submits.size());
    }

    private static void enterPasswordFor(WithdrawFragment page, EditText input, String amount) {
        input.setText(amount);
        // taps closer than the fast-click interval are ignored
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        page.getView().findViewById(R.id.ktv_exchange_cb_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        GridView keys = findGrid(dialog.getWindow().getDecorView());
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(null, 11, 11); // delete what an earlier try left
        }
        for (int i = 0; i < 6; i++) {
            keys.performItemClick(null, i, i);
        }
        idle();
    }

    private static GridView findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private interface Check {
        boolean done();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (!check.done() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", check.done());
    }
}
