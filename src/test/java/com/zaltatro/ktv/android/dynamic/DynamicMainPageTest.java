package com.zaltatro.ktv.android.dynamic;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dynamic page (the main screen's "动态" tab: follow, hot and nearby feeds), its posts
 * answered by a server on this machine: the hot tab lists the server's hot posts.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void hotTabListsTheHotPosts() {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                + "{\"feedId\":61,\"opusBaseInfo\":{\"opusId\":911,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Mia\"}}},"
                + "{\"feedId\":62,\"opusBaseInfo\":{\"opusId\":912,\"opusName\":\"Snow\",\"player\":{\"playerId\":8,\"nickname\":\"Leo\"}}}]}}");
        DynamicMainFragment page = open(DynamicMainFragment.class, null);
        // The follow tab comes first; the hot tab is selected as the follow tab's tips do.
        page.selectTab(1);
        waitUntil(() -> page.getFragmentByPosition(1).getView() != null);
        assertEquals(1, page.getSwipeDelegate2().getViewPage().getCurrentItem());
        KtvPullToRefreshListView list = (KtvPullToRefreshListView) page.getFragmentByPosition(1).getView()
                .findViewById(R.id.ktv_dynamic_feed_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        assertEquals(61L, ((EventInfo) adapter.getItem(0)).getFeedId());
        assertEquals("Snow", ((EventInfo) adapter.getItem(1)).getOpusBaseInfo().getOpusName());
        assertTrue(server.requests.toString(),
                server.requests.stream().anyMatch(r -> r.contains("friend_event_hot_list") && r.contains("sliceCount")));
    }
}
