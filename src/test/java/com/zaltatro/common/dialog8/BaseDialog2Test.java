package com.zaltatro.common.dialog8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.dialog8.sizebottom.SizeBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A bottom dialog numbers its option rows in the order they are added; a tap on a row closes the
 * dialog and hands that row to the listener, and the cancel button reports a negative click.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDialog2Test {

    @Test
    public void optionRowClickReportsTheRowAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final OptionRow[] clicked = new OptionRow[1];
        final boolean[] negative = new boolean[1];
        SizeBottomDialog dialog = new SizeBottomDialog(activity);
        dialog.setOnDialogClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(OptionRow row) {
                clicked[0] = row;
            }

            @Override
            public void onNegativeClick() {
                negative[0] = true;
            }
        });
        dialog.addOptionRow("清空");
        dialog.addOptionRow("保留");
        dialog.show();
        assertTrue(dialog.isShowing());

        ViewGroup body = (ViewGroup) dialog.findViewById(R.id.bodyArea);
        assertEquals(2, body.getChildCount());
        body.getChildAt(1).performClick();
        assertEquals("保留", clicked[0].getLabel().toString());
        assertEquals(1, clicked[0].getPosition());
        assertFalse(dialog.isShowing());

        dialog.show();
        View cancel = dialog.findViewById(R.id.negativeBtn);
        cancel.performClick();
        assertTrue(negative[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceListShowsItsItemsAndReportsThePick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomListDialog dialog = new BottomListDialog(activity, new CharSequence[]{"女", "男", "保密"},
                new CharSequence[]{"0", "1", "2"}, 1);
        final int[] picked = {-1};
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked[0] = position;
            }
        });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.common_dialog_list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals(2, picked[0]);
    }
}
