package com.zaltatro.common.useraccount.app;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.common.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.useraccount.event.LoginPageEvent;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The KTV login page holds the phone-code and the password pages and shows one at a time; a
 * LoginPageEvent switches between them in place. The password page signs in through the server.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvLoginMainFragmentTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":42}}}");

    private static final String SIGNED_IN =
            "{\"status\":1,\"data\":{\"userid\":42,\"token\":\"t\",\"username\":\"amy\",\"verify_token\":\"v\"}}";

    private static Fragment shownPage(KtvLoginMainFragment page) {
        Fragment shown = null;
        int visible = 0;
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) {
                shown = child;
                visible++;
            }
        }
        assertEquals(1, visible);
        return shown;
    }

    @Test
    public void pageEventsSwitchBetweenPasswordAndPhonePages() {
        KgUserLoginAndRegActivity activity = Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent().putExtra("source", "test")).setup().get();
        KtvLoginMainFragment page = (KtvLoginMainFragment) activity.getCurrentFragment();
        assertTrue(shownPage(page) instanceof ShortMessageLoginFragment);

        EventBus.getDefault().post(new LoginPageEvent(3));
        assertTrue(shownPage(page) instanceof CloudLoginFragment);
        assertTrue(activity.getCurrentFragment() == page);

        EventBus.getDefault().post(new LoginPageEvent(4));
        assertTrue(shownPage(page) instanceof ShortMessageLoginFragment);
    }

    /** 密码登录 on the phone-code page: an empty password is caught beside its field, a server error gives the form back, an account and password sign in. */
    @Test
    public void passwordPageSignsInWithAccountAndPassword() {
        KgUserLoginAndRegActivity activity = Robolectric.buildActivity(KgUserLoginAndRegActivity.class,
                new Intent().putExtra("source", "test")).setup().get();
        KtvLoginMainFragment page = (KtvLoginMainFragment) activity.getCurrentFragment();
        shownPage(page).getView().findViewById(R.id.comm_password_login).performClick();
        CloudLoginFragment login = (CloudLoginFragment) shownPage(page);

        login.accountEdit.setText("amy");
        login.loginButton.performClick();
        assertTrue(login.passwordEdit.isTipShowing());
        assertTrue(server.requests.isEmpty());

        // A server error is told once and gives the form back; the next try signs in.
        server.answer("login_by_pwd", null);
        login.passwordEdit.setText("secret");
        login.loginButton.performClick();
        waitUntil(() -> login.loginButton.isEnabled() && login.passwordEdit.isEnabled());
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        server.answer("login_by_pwd", SIGNED_IN);
        login.loginButton.performClick();
        waitUntil(activity::isFinishing);
        assertTrue(server.requests.get(0), server.requests.get(0).contains("login_by_pwd") && server.requests.get(0).contains("\"username\":\"amy\""));
        assertEquals(42L, UserEnvironment.getUserId());
        assertFalse(login.passwordEdit.isTipShowing());
    }
}
