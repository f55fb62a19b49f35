package com.zaltatro.ktv.android.sendgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.pay.AppInfo2;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The wallet opened as the "my" page opens it (RechargeUtil.gotoRecharge with recharge type 1): the
 * 唱币 tab shows the balance and the recharge choices from the server; a choice opens the pay panel,
 * and Alipay places an order with the server and hands it to the Alipay stand-in, which answers
 * cancelled, so nothing is credited. Only when the test makes it answer paid does the page report
 * success and reload the balance. Its record entry opens the recharge history.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest {

    private HttpServer server;
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private final List<String> requests = REQUESTS;
    private String balancePath;
    private String configPath;
    private String orderPath;

    @Before
    public void startServer() throws Exception {
        // The endpoints come from the config server's profile, as the app's config update stores them.
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.kcoinBalanceUrl, "http://karaoke.example/kcoin/getbalance");
        config.setConfigValue(KtvUrlConfigKeys.rechargeChargeConfigUrl, "http://karaoke.example/recharge/chargeconfig");
        config.setConfigValue(KtvUrlConfigKeys.rechargeByAlipayUrl, "http://karaoke.example/recharge/byalipay");
        balancePath = new URI(ConfigUrls.getApiUrl(KtvUrlConfigKeys.kcoinBalanceUrl)).getPath();
        configPath = new URI(ConfigUrls.getUrlI(KtvUrlConfigKeys.rechargeChargeConfigUrl)).getPath();
        orderPath = new URI(ConfigUrls.getUrlI(KtvUrlConfigKeys.rechargeByAlipayUrl)).getPath();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                java.io.ByteArrayOutputStream posted = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                for (int n; (n = exchange.getRequestBody().read(buf)) > 0; ) {
                    posted.write(buf, 0, n);
                }
                requests.add(exchange.getRequestURI() + " " + posted.toString("UTF-8"));
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.equals(balancePath)) {
                    answer = "{\"code\":0,\"data\":{\"totalKb\":120}}";
                } else if (path.equals(configPath)) {
                    answer = "{\"code\":0,\"data\":{\"list\":[{\"rmb\":6,\"kb\":60,\"award\":6,\"customize\":false}]}}";
                } else if (path.equals(orderPath)) {
                    answer = "{\"code\":0,\"data\":{\"orderId\":88,\"param\":\"order=88\"}}";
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
        AppInfo2.setAnswerPaid(false);
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void rechargeStaysUnpaidUntilThePaymentAnswersPaid() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        RechargeUtil.gotoRecharge(activity, "1", 1);
        idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof MyPropertyFragment);
        MyPropertyFragment property = (MyPropertyFragment) FragmentLauncher.getCurrentFragment();
        RechargeFragment recharge = null;
        for (Fragment child : property.getChildFragmentManager().getFragments()) {
            if (child instanceof RechargeFragment) {
                recharge = (RechargeFragment) child;
            }
        }
        assertNotNull(recharge);
        final View page = recharge.getView();
        final TextView balance = (TextView) page.findViewById(R.id.ktv_recharge_coin_balance);
        final ViewGroup options = (ViewGroup) page.findViewById(R.id.ktv_recharge_option_list);
        waitUntil(new Check() {
            public boolean done() {
                return options.getChildCount() == 1 && balance.getText().length() > 0;
            }
        });
        assertEquals(CoinBeanResolver.replaceCoinName("唱币余额：120"), balance.getText().toString());

        options.getChildAt(0).performClick();
        idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        findByText(pay.getWindow().getDecorView(), "支付宝支付").performClick();
        waitUntil(new Check() {
            public boolean done() {
                return "支付已取消".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, count(orderPath));
        assertTrue(String.valueOf(requests), requests.toString().contains("amount=6"));
        int balanceLoads = count(balancePath);
        assertTrue(pay.isShowing());

        AppInfo2.setAnswerPaid(true);
        findByText(pay.getWindow().getDecorView(), "支付宝支付").performClick();
        waitUntil(new Check() {
            public boolean done() {
                return "充值成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        final int loadsBefore = balanceLoads;
        waitUntil(new Check() {
            public boolean done() {
                return count(balancePath) > loadsBefore;
            }
        });
        assertEquals(2, count(orderPath));
        assertTrue(!pay.isShowing());

        // the recharge page's record entry opens the recharge history
        page.findViewById(R.id.ktv_recharge_history_entry).performClick();
        idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof RechargeHistoryMainFragment);
    }

    private int count(String path) {
        int n = 0;
        for (String r : requests) {
            if (r.startsWith(path)) {
                n++;
            }
        }
        return n;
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
        assertTrue("timed out; requests " + REQUESTS, check.done());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
