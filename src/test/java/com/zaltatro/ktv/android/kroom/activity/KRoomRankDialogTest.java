package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The room's rank panel as the launcher opens it on its SSS tab: the page asks the server (here on
 * this machine) for the room's score ranking and lists the singers in the order answered, each with
 * the count the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomRankDialogTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/score_rank", "{\"code\":0,\"data\":{\"description\":\"SSS\","
            + "\"total_num\":2,\"rank_list\":[{\"user_id\":11,\"nickname\":\"Ann\",\"sss_cnt\":9},{\"user_id\":12,\"nickname\":\"Bo\",\"sss_cnt\":4}]}}");

    @Test
    public void sssTabListsTheRoomsSingersInTheServersOrder() {
        Bundle args = new Bundle();
        args.putInt("ROOM_RANK_TYPE", 0);
        args.putLong("room_id", 42L);
        open(KRoomRankDialog.class, args);
        waitUntil(() -> scorePageList().getCount() == 2);
        ListAdapter list = scorePageList();
        assertEquals(2, list.getCount());
        assertEquals("Ann", ((RankBean) list.getItem(0)).nickname);
        assertEquals("9", ((RankBean) list.getItem(0)).rank_score);
        assertEquals("Bo", ((RankBean) list.getItem(1)).nickname);
        assertTrue(server.requests.get(0).contains("42"));
    }

    private static ListAdapter scorePageList() {
        if (!(FragmentLauncher.getCurrentFragment() instanceof KRoomRankDialog)) {
            return null;
        }
        for (Fragment page : FragmentLauncher.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (page instanceof KRoomRankScorePageFragment && page.getView() != null) {
                AdapterView<?> view = findAdapterView(page.getView());
                ListAdapter adapter = view == null ? null : (ListAdapter) view.getAdapter();
                return adapter instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
            }
        }
        return null;
    }

    private static AdapterView<?> findAdapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findAdapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
