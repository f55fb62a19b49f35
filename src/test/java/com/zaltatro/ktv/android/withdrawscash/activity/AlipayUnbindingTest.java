package com.zaltatro.ktv.android.withdrawscash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Unbinding Alipay first validates the bound phone: the validation page sends a code to it and has
 * the server check the code; a refused code keeps the user there and nothing is unbound, an
 * accepted one returns to the unbinding page, which then asks the server to unbind.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayUnbindingTest {

    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final AtomicBoolean codeAccepted = new AtomicBoolean();

    @Before
    public void startServer() throws IOException {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.changeByMobileUrl, "http://karaoke.example/mobile/code");
        config.setConfigValue(KtvUrlConfigKeys.validMobileUrl, "http://karaoke.example/mobile/valid");
        config.setConfigValue(KtvUrlConfigKeys.withdrawUnbundlingAlipayValidUrl, "http://karaoke.example/alipay/unbind");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                paths.add(path);
                String answer = "{\"code\":0,\"data\":{}}";
                if (path.equals("/mobile/valid") && !codeAccepted.get()) {
                    answer = "{\"code\":30001,\"msg\":\"验证码错误\"}";
                } else if (path.equals("/alipay/unbind")) {
                    answer = "{\"code\":0,\"data\":{\"status\":1}}";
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
    public void unbindingWaitsForTheValidatedPhone() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("key_alipay_account", "a***@example.com");
        args.putString("key_mobilephone_num", "138****0000");
        FragmentLauncher.startFragment(AlipayUnBindingFragment.class, args);
        idle();
        AlipayUnBindingFragment unbinding = (AlipayUnBindingFragment) FragmentLauncher.getCurrentFragment();
        unbinding.getView().findViewById(R.id.ktv_unbinding_alipay_btn).performClick();
        idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof ValidateBindedMobilePhoneFragment);
        ValidateBindedMobilePhoneFragment validate = (ValidateBindedMobilePhoneFragment) FragmentLauncher.getCurrentFragment();
        assertEquals("138****0000", ((TextView) validate.getView().findViewById(R.id.ktv_validate_phone_num)).getText().toString());

        validate.getView().findViewById(R.id.ktv_validate_get_code_btn).performClick();
        waitFor("验证码已发送");
        ((EditText) validate.getView().findViewById(R.id.ktv_validate_code_input)).setText("1234");
        validate.getView().findViewById(R.id.ktv_validate_confirm_btn).performClick();
        waitFor("验证码错误");
        assertTrue(FragmentLauncher.getCurrentFragment() == validate);
        assertTrue(!paths.contains("/alipay/unbind"));

        codeAccepted.set(true);
        validate.getView().findViewById(R.id.ktv_validate_confirm_btn).performClick();
        waitFor("支付宝解绑成功");
        assertTrue(paths.contains("/alipay/unbind"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String toast) {
        long end = System.currentTimeMillis() + 10000;
        while (!toast.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
