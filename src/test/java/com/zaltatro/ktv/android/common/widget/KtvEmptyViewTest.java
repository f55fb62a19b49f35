package com.zaltatro.ktv.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page that gives the empty view its own loading layout sees that layout while it loads, and
 * neither it nor the built-in one over the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvEmptyViewTest {

    @Test
    public void aCustomLoadingLayoutTakesTheBuiltInOnesPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KtvEmptyView emptyView = new KtvEmptyView(activity);
        emptyView.setLoadingViewRes(R.layout.ktv_freely_loading_layout);
        View loading = emptyView.getLoadingView();
        assertSame(emptyView, loading.getParent());
        assertNull(emptyView.findViewById(R.id.ktv_loading_view));

        emptyView.showEmpty();
        assertEquals(View.GONE, loading.getVisibility());
        emptyView.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, emptyView.getEmptyView().getVisibility());
    }
}
