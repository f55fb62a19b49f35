package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.ad.init.AdSdkInitializer;
import com.zaltatro.android.R;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.KGTinkerApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.privacy.PrivacyPrefs;
import com.zaltatro.common.privacy.PrivacyUtil;
import com.zaltatro.common.useraccount.login.AccountUiState;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start as Android does it: the Application named by the manifest, then the launcher;
 * a sign-in on the main screen it shows is followed by the KTV player login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("login_by_token", "{\"status\":1,\"data\":{\"userid\":42,\"token\":\"t-new\",\"username\":\"amy\",\"verify_token\":\"v\"}}")
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":77}}}");

    @Test
    public void manifestApplicationCreatesTheAppDelegateInTheForeProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof KGTinkerApplication);
        KGCommonApplication delegate = ((KGTinkerApplication) app).getDelegate();
        assertTrue(delegate instanceof KGApplication);
        assertSame(app, delegate.getApplication());
        assertSame(app, KGApplication.getContext());
        assertEquals("com.zaltatro.android", KGApplication.getAppPackageName());
        assertTrue(KGCommonApplication.isForeProcess());
    }

    /**
     * A new install first gets the privacy notice; agreeing to it lets the splash go on to
     * MediaActivity (no splash is cached, so it goes at once), which starts the page framework with
     * MainFragmentContainer at the bottom of the stack showing the main screen KtvMainFragment.
     */
    @Test
    public void launcherLeadsToMediaActivityShowingTheMainScreenOnceThePrivacyNoticeIsAgreed() {
        PrivacyPrefs.getInstance().setNewInstallAgreed(true); // a new install: agreement pending
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.privacy_notice_dialog_agree).performClick();
        assertFalse(PrivacyUtil.isAgreed());
        assertNotNull(AdSdkInitializer.getAdManager()); // the SDKs that wait for the agreement are started
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(KGCommonApplication.hasBasicPermission());

        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, next).setup().get();
        assertSame(activity, MediaActivity.instance.get());
        assertTrue(activity.getCurrentFragment() instanceof MainFragmentContainer);
        MainFragmentContainer container = (MainFragmentContainer) activity.getCurrentFragment();
        assertSame(container, FragmentLauncher.getCurrentFragment());
        assertEquals(1, activity.getDelegate().getStackSize());
        assertTrue(container.getCurrentTabFragment() instanceof KtvMainFragment);
        assertTrue(container.getCurrentTabFragment().isAdded());
    }

    @Test
    public void signInOnTheMainScreenLogsTheKtvPlayerIn() {
        GlobalUser.inSingModel = false; // as in a new process
        GlobalUser.resetPlayerInfo();
        Robolectric.buildActivity(MediaActivity.class).setup();

        new AccountUiState("test").login(false, 2, "amy", "42", "t-old", RuntimeEnvironment.getApplication());

        LocalServer.waitUntil(() -> GlobalUser.getPlayerId() == 77L);
    }
}
