package com.zaltatro.android.app.dialog.confirmdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The desktop-lyric tip on a MIUI V5 phone: its confirm leads to the permission settings (the ROM's
 * own screen, or the app's details page where that screen is missing).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogLyricTipsTest {

    @After
    public void forgetRom() {
        ShadowSystemProperties.reset();
    }

    @Test
    public void confirmOnMiuiOpensThePermissionSettings() {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLyricTips tips = new DialogLyricTips(activity);
        tips.show();
        tips.getLayout().findViewById(R.id.positiveBtn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals("package:" + activity.getPackageName(), String.valueOf(next.getData()));
    }
}
