package com.zaltatro.common.dialog8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A pop dialog shows its title and both buttons from its layout; an option row it adds reports
 * itself, and the positive button closes the dialog and reports a positive click.
 */
@RunWith(RobolectricTestRunner.class)
public class PopDialogTest {

    @Test
    public void showsTitleAndButtonsAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePopDialog dialog = new MessagePopDialog(activity);
        final boolean[] positive = new boolean[1];
        final OptionRow[] option = new OptionRow[1];
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                positive[0] = true;
            }

            @Override
            public void onOptionClick(OptionRow row) {
                option[0] = row;
            }
        });
        dialog.setTitle("提示");
        dialog.setMessage("确定删除吗？");
        dialog.setPositiveHint("删除");
        dialog.setButtonMode(2);
        dialog.addOptionRow(new OptionRow("不再提示"));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("提示", dialog.getTitleView().getText().toString());
        assertTrue(dialog.getNegativeButton().isShown());

        ViewGroup options = (ViewGroup) dialog.getLayout().findViewById(com.zaltatro.common.R.id.optionArea);
        options.getChildAt(0).performClick();
        assertEquals("不再提示", option[0].getLabel().toString());

        dialog.show();
        dialog.getLayout().findViewById(com.zaltatro.common.R.id.positiveBtn).performClick();
        assertTrue(positive[0]);
        assertFalse(dialog.isShowing());
    }
}
