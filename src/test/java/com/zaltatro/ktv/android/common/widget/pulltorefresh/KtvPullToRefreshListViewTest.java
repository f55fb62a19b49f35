package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The list pages refresh through KtvPullToRefreshListView: a refresh started from code calls the
 * page's pull-down listener and holds the refreshing state until the page completes it; a list in
 * DISABLED mode never pulls.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvPullToRefreshListViewTest {

    @Test
    public void refreshCallsThePullDownListenerUntilCompleted() {
        KtvPullToRefreshListView list = new KtvPullToRefreshListView(RuntimeEnvironment.getApplication(), null);
        final int[] calls = new int[2];
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[1]++;
            }
        });
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        assertTrue(list.isPullToRefreshEnabled());

        list.onRefreshing();
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertTrue(list.isRefreshing());

        // A second start while refreshing is ignored.
        list.onRefreshing();
        assertEquals(1, calls[0]);

        list.onRefreshComplete();
        ShadowLooper.idleMainLooper();
        assertFalse(list.isRefreshing());
        assertEquals(PullToRefreshBase.State.RESET, list.getState());
        assertEquals(0, list.getScrollY());

        list.setMode(PullToRefreshBase.Mode.DISABLED);
        assertFalse(list.isPullToRefreshEnabled());
    }
}
