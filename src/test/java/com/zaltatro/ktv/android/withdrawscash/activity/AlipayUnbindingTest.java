package com.zaltatro.ktv.android.withdrawscash.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Unbinding Alipay first validates the bound phone: the validation page sends a code to it and has
 * the server check the code; a refused code keeps the user there and nothing is unbound, an
 * accepted one returns to the unbinding page, which then asks the server to unbind.
 */
@RunWith(RobolectricTestRunner.class)
public class AlipayUnbindingTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/mobile/valid", "{\"code\":30001,\"msg\":\"验证码错误\"}")
            .answer("/alipay/unbind", "{\"code\":0,\"data\":{\"status\":1}}");

    @Before
    public void setUp() {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.changeByMobileUrl, "http://karaoke.example/mobile/code");
        config.setConfigValue(KtvUrlConfigKeys.validMobileUrl, "http://karaoke.example/mobile/valid");
        config.setConfigValue(KtvUrlConfigKeys.withdrawUnbundlingAlipayValidUrl, "http://karaoke.example/alipay/unbind");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
    }

    @Test
    public void unbindingWaitsForTheValidatedPhone() {
        Bundle args = new Bundle();
        args.putString("key_alipay_account", "a***@example.com");
        args.putString("key_mobilephone_num", "138****0000");
        AlipayUnBindingFragment unbinding = open(AlipayUnBindingFragment.class, args);
        unbinding.getView().findViewById(R.id.ktv_unbinding_alipay_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof ValidateBindedMobilePhoneFragment);
        View validate = FragmentLauncher.getCurrentFragment().getView();
        assertEquals("138****0000", ((TextView) validate.findViewById(R.id.ktv_validate_phone_num)).getText().toString());

        validate.findViewById(R.id.ktv_validate_get_code_btn).performClick();
        waitForToast("验证码已发送");
        ((EditText) validate.findViewById(R.id.ktv_validate_code_input)).setText("1234");
        validate.findViewById(R.id.ktv_validate_confirm_btn).performClick();
        waitForToast("验证码错误");
        assertTrue(FragmentLauncher.getCurrentFragment().getView() == validate);
        assertEquals(1, server.requests.size());

        server.answer("/mobile/valid", "{\"code\":0,\"data\":{}}");
        validate.findViewById(R.id.ktv_validate_confirm_btn).performClick();
        waitForToast("支付宝解绑成功");
        assertTrue(server.requests.get(2), server.requests.get(2).contains(" /alipay/unbind"));
    }

    private static void waitForToast(String toast) {
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }
}
