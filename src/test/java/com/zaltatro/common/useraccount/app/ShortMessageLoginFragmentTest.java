package com.zaltatro.common.useraccount.app;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.common.R;
import com.zaltatro.common.privacy.DougeLoginPrivacyNoticeDialog;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen opens on the phone-code page. A phone number is checked before a code is sent,
 * and a login with phone and code first asks for the user agreement; a refused code or a server
 * error gives the form back. Register opens the mobile register page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortMessageLoginFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("login_by", "{\"status\":0,\"error_code\":20021,\"data\":{\"verify_token\":\"v\"}}");

    private ShortMessageLoginFragment openPhoneCodePage() {
        KgUserLoginAndRegActivity activity = Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent().putExtra("source", "test")).setup().get();
        assertTrue(activity.isKtvLoginShowing());
        for (Fragment child : activity.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (child instanceof ShortMessageLoginFragment && child.isVisible()) {
                return (ShortMessageLoginFragment) child;
            }
        }
        throw new AssertionError("phone-code page not shown");
    }

    @Test
    public void aPhoneNumberOfTenDigitsIsRefusedBeforeSending() {
        ShortMessageLoginFragment page = openPhoneCodePage();
        page.phoneEdit.setText("1380013800");
        page.sendCodeButton.performClick();
        assertTrue(page.phoneEdit.isTipShowing());
        assertEquals("请输入有效手机号码", page.phoneError);
        assertTrue(page.sendCodeButton.isEnabled());
    }

    @Test
    public void loginNeedsACodeAndThenTheAgreement() {
        ShortMessageLoginFragment page = openPhoneCodePage();
        page.phoneEdit.setText("13800138000");
        page.loginButton.performClick();
        assertTrue(page.codeEdit.isTipShowing());
        assertEquals("验证码不能为空", page.codeError);

        page.codeEdit.setText("123456");
        page.loginButton.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DougeLoginPrivacyNoticeDialog);
        assertTrue(notice.isShowing());
        assertTrue(page.loginButton.isEnabled());
        assertFalse(page.codeEdit.isTipShowing());
    }

    /** The result comes back on the login thread: the page shows it on its own thread. */
    @Test
    public void aRefusedCodeOrAServerErrorGivesTheFormBack() {
        ShortMessageLoginFragment page = openPhoneCodePage();
        page.phoneEdit.setText("13800138000");
        page.codeEdit.setText("111111");
        page.loginButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_notice_dialog_agree).performClick();
        assertFalse(page.loginButton.isEnabled());
        waitUntil(() -> page.loginButton.isEnabled());
        assertTrue(page.codeEdit.isTipShowing());
        assertEquals("验证码错误", page.errorMessage);
        assertEquals("", page.codeEdit.getText());
        assertEquals("登录", page.loginButton.getText().toString());

        server.answer("login_by", null);
        page.codeEdit.setText("222222");
        page.loginButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_notice_dialog_agree).performClick();
        assertFalse(page.codeEdit.isEnabled());
        waitUntil(() -> page.loginButton.isEnabled() && page.codeEdit.isEnabled() && page.phoneEdit.isEnabled());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("222222", page.codeEdit.getText());
    }

    @Test
    public void registerOpensTheMobileRegisterPage() {
        ShortMessageLoginFragment page = openPhoneCodePage();
        page.registerText.performClick();
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(RegByMobileVerdifyActivity.class.getName(), next.getComponent().getClassName());
        RegByMobileVerdifyActivity register = Robolectric.buildActivity(RegByMobileVerdifyActivity.class, next).setup().get();
        assertTrue(register.getCurrentFragment() instanceof RegByMobileVerdifyFragment);
    }
}
