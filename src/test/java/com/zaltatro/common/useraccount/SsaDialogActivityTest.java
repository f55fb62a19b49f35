package com.zaltatro.common.useraccount;

import static org.junit.Assert.assertEquals;

import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.PopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SsaDialogActivityTest {

    /** The dialog shown again after a rotation still passes its button's click to the caller. */
    @Test
    public void aRecreatedDialogStillReportsItsButtonClick() {
        AtomicInteger clicks = new AtomicInteger();
        ActivityController<SsaDialogActivity> controller = Robolectric.buildActivity(SsaDialogActivity.class,
                SsaDialogActivity.buildPopDialogIntent(1, RuntimeEnvironment.application, "OK", "Title", "Message",
                        new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                clicks.incrementAndGet();
                            }
                        }, null, false)).setup();
        controller.recreate();
        ((PopDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        assertEquals(1, clicks.get());
    }
}
