package com.zaltatro.ktv.android.kroom.looplive.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kroom.activity.KRoomRankListHotRoomFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hot-room rank opens the loop room (RoomLauncher), which joins and shows the room. */
@RunWith(RobolectricTestRunner.class)
public class LoopLiveRoomPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/hot_room_rank", "{\"code\":0,\"data\":{\"rank_data\":[{\"room_id\":42,\"title\":\"Night\"}]}}")
            .answer("/join_room", "{\"code\":0,\"data\":{\"room_id\":42,\"title\":\"Night Songs\"}}");

    @Test
    public void hotRoomRankEntersTheRoomAndTheRoomShowsItsInfo() {
        View rank = open(KRoomRankListHotRoomFragment.class, null).getView();
        ListView list = ((KtvPullToRefreshListView) rank.findViewById(R.id.ktv_list_view)).getRefreshableView();
        View[] top = new View[1];
        waitUntil(() -> "Night".equals(text(top[0] = ((HeaderViewListAdapter) list.getAdapter())
                .getView(((HeaderViewListAdapter) list.getAdapter()).getHeadersCount() - 1, null, list), R.id.ktv_kroom_user_name_1)));

        top[0].findViewById(R.id.ktv_kroom_enter_room_btn_1).performClick();
        waitUntil(() -> "ID: 42".equals(text(top[0] = ((LoopLiveRoomContainerFragment) FragmentLauncher.getCurrentFragment())
                .getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container).getView(), R.id.ktv_k_room_tv_room_number)));
        assertEquals("Night Songs", text(top[0], R.id.ktv_k_room_tv_room_title));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/join_room") && r.contains("42")));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
