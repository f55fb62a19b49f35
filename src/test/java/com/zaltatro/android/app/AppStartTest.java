package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.KGTinkerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
