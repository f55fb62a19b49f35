package com.zaltatro.android.app.dialog.confirmdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The download-folder prompt after a failed download: it names the folder it offers, closes on
 * cancel, and is not offered again within a minute of being closed.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogChangeDownloadDirTest {

    @Test
    public void promptOffersTheFolderOnceAndStaysQuietForAMinute() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        DialogChangeDownloadDir.showDlg("/sdcard/kugou/download");
        Intent started = app.getNextStartedActivity();
        assertEquals(DialogChangeDownloadDir.class.getName(), started.getComponent().getClassName());

        ActivityController<DialogChangeDownloadDir> controller =
                Robolectric.buildActivity(DialogChangeDownloadDir.class, started).setup();
        DialogChangeDownloadDir prompt = controller.get();
        TextView body = (TextView) ((android.view.ViewGroup) prompt.findViewById(R.id.bodyArea)).getChildAt(0);
        assertTrue(body.getText().toString().contains("/sdcard/kugou/download"));
        // Asked again while it shows: no second prompt.
        DialogChangeDownloadDir.showDlg("/sdcard/kugou/download");
        assertNull(app.getNextStartedActivity());

        prompt.findViewById(R.id.negativeBtn).performClick();
        assertTrue(prompt.isFinishing());
        controller.pause().stop().destroy();
        // Closed just now: the next failure within the minute is not prompted.
        DialogChangeDownloadDir.showDlg("/sdcard/kugou/download2");
        assertNull(app.getNextStartedActivity());
    }
}
