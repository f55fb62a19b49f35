package com.zaltatro.ktv.android.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Confirm dialogs show the message with both buttons; a button calls its listener with the
 * button's "which" and closes the dialog. Without a negative text or listener only one button shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void confirmDialogReportsTheButtonAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] which = {Integer.MIN_VALUE};
        MessageDialog dialog = DialogHelper.showConfirmDialog(activity, "确定退出吗？", "退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                }, null, null);
        assertTrue(dialog.isShowing());
        assertEquals("确定退出吗？", dialog.getMessageView().getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ktv_dialog_cancel).getVisibility());

        dialog.findViewById(R.id.ktv_dialog_confirm).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());

        MessageDialog tip = DialogHelper.showTipDialog(activity, "已发送", null);
        assertEquals(View.GONE, tip.findViewById(R.id.ktv_dialog_cancel).getVisibility());
        tip.findViewById(R.id.ktv_dialog_confirm).performClick();
        assertFalse(tip.isShowing());
    }
}
