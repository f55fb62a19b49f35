package com.zaltatro.ktv.android.zone.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * A password changed from the profile page signs the user out there: the account stays among the
 * device's accounts (its saved password is dropped), the login page opens and the profile closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
    }

    @Test
    public void passwordChangeSignsOutAndOpensTheLoginPage() {
        HttpConfig.setServerBase("http://127.0.0.1:1"); // the profile's own requests reach no server
        UserEnvironment.setUserId(7);
        UserEnvironment.setUserName("amy");
        UserEnvironment.setToken("t7");
        UserInfoManager.getInstance().saveLoginInfo("amy", "secret", 7L, null);
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class).setup().get();

        IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action.ACTION_USERINFO_MODIFY_SUCCESS")
                .putExtra("is_modify_password", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("KgUserLoginAndRegActivity"));
        assertTrue(UserInfoManager.getInstance().getLocalAccounts(-1, -1).contains("amy"));
    }
}
