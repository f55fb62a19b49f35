package com.zaltatro.ktv.android.recommend.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.dto.sing.rank.UserRankingInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The same-city wealth rank page as the discover rank's view-all opens it (FragmentLauncher, the city
 * and rank type in its arguments), its rank answered by a server on this machine: the page asks for
 * that city's rank and lists the players; a refused answer leaves its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class SameCityWealthPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("player_city_wealth_list", "{\"code\":0,\"data\":{\"playerWealthList\":"
            + "[{\"nickname\":\"Mia\",\"playerId\":7,\"rank\":1},{\"nickname\":\"Leo\",\"playerId\":8,\"rank\":2}]}}");

    @Test
    public void wealthPageListsTheCitysRank() {
        View page = openPage(440100, "广州");
        KtvPullToRefreshListView list = (KtvPullToRefreshListView) page.findViewById(R.id.ktv_rank_wealth_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        assertEquals("Mia", ((UserRankingInfo) adapter.getItem(0)).getNickname());
        assertEquals(8L, ((UserRankingInfo) adapter.getItem(1)).getPlayerId());
        String request = server.requests.get(0);
        assertTrue(request, request.contains("cityCode=440100") || request.contains("\"cityCode\":440100"));
        assertTrue(request, request.contains("cumulusType=1") || request.contains("\"cumulusType\":1"));
        TextView title = (TextView) page.findViewById(R.id.ktv_common_title_text);
        assertTrue(title.getText().toString(), title.getText().toString().contains("广州"));
    }

    @Test
    public void refusedRankLeavesTheErrorView() {
        server.answer("player_city_wealth_list", "{\"code\":20001,\"msg\":\"busy\"}");
        KtvEmptyView empty = (KtvEmptyView) openPage(110100, "北京").findViewById(R.id.ktv_empty_view);
        waitUntil(() -> empty.getEmptyType() == KtvEmptyView.TYPE_ERROR);
        assertEquals(1, server.requests.size());
    }

    private static View openPage(int cityCode, String cityName) {
        Bundle args = new Bundle();
        args.putInt("RECOMMEND_TYPE", 1);
        args.putInt("TAG_CITY_CODE", cityCode);
        args.putString("TAG_CITY_NAME", cityName);
        return open(LBSSameCityWealthFragment.class, args).getView();
    }
}
