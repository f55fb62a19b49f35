package com.zaltatro.android.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The grid list shows its adapter's items kg_numColumns to a row.
 */
@RunWith(RobolectricTestRunner.class)
public class KGGridListViewTest {

    @Test
    public void sevenItemsInThreeColumnsMakeThreeRows() {
        KGGridListView grid = new KGGridListView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.kg_numColumns, "3").build());
        String[] items = {"1", "2", "3", "4", "5", "6", "7"};
        grid.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, items));
        assertEquals(3, grid.getAdapter().getCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(3, ((ViewGroup) grid.getAdapter().getView(0, null, parent)).getChildCount());
        assertEquals(1, ((ViewGroup) grid.getAdapter().getView(2, null, parent)).getChildCount());
    }
}
