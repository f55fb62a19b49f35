package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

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

    /** The notice's HTML reads as its words, with its links as tappable spans and no tags. */
    @Test
    public void noticeShowsItsTextReadable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyUtil.showNoticeDialog(activity, null);
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.privacy_notice_dialog_content);
        String text = content.getText().toString();
        assertTrue(text, text.contains("感谢您信任并使用示例K歌！"));
        assertTrue(text, text.contains("《示例K歌隐私政策》帮助您了解我们"));
        assertFalse(text, text.contains("<a") || text.contains("&"));
        Spanned spanned = (Spanned) content.getText();
        assertEquals(8, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);
    }
}
