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
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void feedTabWhileLoggedOutShowsLoginAndLoadsNothing() {
        DynamicTabKTVFragment tab = open(DynamicTabKTVFragment.class, new Bundle());
        waitUntil(() -> tab.getView().findViewById(R.id.comm_tv_empty_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.mz_list_view).getVisibility());
        assertTrue(server.requests.toString(), server.requests.isEmpty());
    }
}
