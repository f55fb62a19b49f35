package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The privacy notice at start-up: agreeing records the agreement and the notice's version, runs
 * the caller's next step and closes the notice; disagreeing records it and leaves the notice up.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeDialogTest {

    @Test
    public void agreeRecordsVersionRunsCallbackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean agreed = new AtomicBoolean();
        PrivacyUtil.showNoticeDialog(activity, new Runnable() {
            @Override
            public void run() {
                agreed.set(true);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.privacy_notice_dialog_disagree).performClick();
        assertFalse(PrivacyPrefs.getInstance().isPrevAgreed());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.privacy_notice_dialog_agree).performClick();
        assertTrue(agreed.get());
        assertTrue(PrivacyPrefs.getInstance().isPrevAgreed());
        assertEquals(10000L, PrivacyPrefs.getInstance().getShownVersion());
        assertFalse(dialog.isShowing());
    }
}
