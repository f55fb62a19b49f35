package com.zaltatro.ktv.android.kroom.looplive.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaltatro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A row of the report list inflates its layout from the resources and finds its text and check
 * button by id; only the selected row shows the check.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportReasonAdapterTest {

    @Test
    public void rowInflatesItsLayoutAndMarksTheSelectedReason() {
        ReportReasonAdapter adapter = new ReportReasonAdapter(RuntimeEnvironment.getApplication());
        adapter.setSelectedIndex(1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View selected = adapter.getView(1, null, parent);
        TextView text = (TextView) selected.findViewById(R.id.tv_content);
        ImageButton check = (ImageButton) selected.findViewById(R.id.iv_selected);
        assertNotNull(text);
        assertEquals("版权问题", text.getText().toString());
        assertEquals(View.VISIBLE, check.getVisibility());

        // A recycled row keeps its views and takes the new row's state.
        View other = adapter.getView(4, selected, parent);
        assertSame(selected, other);
        assertEquals("恶意K歌", text.getText().toString());
        assertEquals(View.INVISIBLE, check.getVisibility());
    }
}
