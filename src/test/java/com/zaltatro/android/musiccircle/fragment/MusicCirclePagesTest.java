package com.zaltatro.android.musiccircle.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.musiccircle.bean.DynamicEntity;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.dynamic.DynamicMainPageTest;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Music circle pages (no first-commit opener; opened by the launcher): hot feed, retry, login. */
@RunWith(RobolectricTestRunner.class)
public class MusicCirclePagesTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void hotDynamicsListTheServersDynamicsAndRefusalShowsRetry() {
        server.answer("friend_event_list_for_listen", "{\"code\":0,\"data\":{\"eventOpusInfo\":["
                + "{\"feedId\":5,\"eventPlayer\":{\"nickname\":\"Mia\"}},{\"feedId\":6,\"eventPlayer\":{\"nickname\":\"Leo\"}}]}}");
        RecommendDynamicFragment page = open(RecommendDynamicFragment.class, new Bundle());
        waitUntil(() -> ((ListView) page.getView().findViewById(R.id.mz_list_view)).getAdapter().getCount() == 2);
        ListView list = (ListView) page.getView().findViewById(R.id.mz_list_view);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Leo", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("热门动态", ((TextView) page.getView().findViewById(R.id.common_title_bar_text)).getText().toString());

        server.answer("friend_event_list_for_listen", "{\"code\":20001,\"msg\":\"busy\"}");
        RecommendDynamicFragment refused = open(RecommendDynamicFragment.class, new Bundle());
        waitUntil(() -> refused.getView().findViewById(R.id.mz_error_view).getVisibility() == View.VISIBLE);
    }

    /** The K歌 tab (the 关注 feed) answered with a full page of 20 posts: a finger's drags to its end ask the server for the next page, whose posts show under the first's. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedTabDraggedToItsEndListsTheNextPage() {
        StringBuilder posts = new StringBuilder();
        for (int id = 100; id < 120; id++) {
            posts.append(id > 100 ? "," : "").append("{\"feedId\":" + id + ",\"eventPlayer\":{\"nickname\":\"Mia\"}}");
        }
        server.answer("friend_event_list", "{\"code\":0,\"data\":{\"eventOpusInfo\":[" + posts + "]}}");
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t");
        DynamicTabKTVFragment tab = open(DynamicTabKTVFragment.class, new Bundle());
        ListView list = (ListView) tab.getView().findViewById(R.id.mz_list_view);
        waitUntil(() -> list.getAdapter().getCount() == 20);
        // the page asks once its last post shows
        for (int drags = 0; drags < 20 && list.getLastVisiblePosition() < list.getCount() - 1; drags++) {
            DynamicMainPageTest.dragUp(list);
        }
        waitUntil(() -> list.getAdapter().getCount() == 40);
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("currIndex=1") && r.contains("feedId=119")));
        assertEquals(100L, ((DynamicEntity) list.getAdapter().getItem(20)).event.getFeedId());
    }

    @Test
    public void feedTabWhileLoggedOutShowsLoginAndLoadsNothing() {
        DynamicTabKTVFragment tab = open(DynamicTabKTVFragment.class, new Bundle());
        waitUntil(() -> tab.getView().findViewById(R.id.comm_tv_empty_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.mz_list_view).getVisibility());
        assertTrue(server.requests.toString(), server.requests.isEmpty());
    }
}
