package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.KGTinkerApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as Android does it: the Application named by the manifest, then the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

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
     * How far the start gets while the main screen KtvMainFragment is not in the build: MediaActivity
     * starts the page framework with MainFragmentContainer at the bottom of the stack, and the
     * container's creation of the main screen by its class name is where it stops.
     */
    @Test
    public void mediaActivityStartsThePageContainerUpToTheMainScreen() {
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class);
        try {
            controller.setup();
            fail("the main screen is not in the build yet");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof Fragment.InstantiationException)) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(e), cause != null);
            assertTrue(cause.getMessage().contains(MediaActivity.MAIN_FRAGMENT));
            assertTrue(cause.getCause() instanceof ClassNotFoundException);
        }
        MediaActivity activity = controller.get();
        assertSame(activity, MediaActivity.instance.get());
        assertTrue(activity.getCurrentFragment() instanceof MainFragmentContainer);
        assertSame(activity.getCurrentFragment(), FragmentLauncher.getCurrentFragment());
        assertEquals(1, activity.getDelegate().getStackSize());
    }

    @Test
    public void launcherRecordsBasicPermissionAndOpensMediaActivity() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(KGCommonApplication.hasBasicPermission());
    }
}
