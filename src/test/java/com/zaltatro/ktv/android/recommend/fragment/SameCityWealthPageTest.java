package com.zaltatro.ktv.android.recommend.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.dto.sing.rank.UserRankingInfo;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.discover.activity.KtvDiscoverHotRankFragment;
import com.zaltatro.ktv.android.song.activity.SingLineFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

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

    /**
     * 唱 → 热门 (K歌排行榜) with three players on its wealth board: a touch on Kestrel's row opens player 31's home;
     * back, the board's 全部 opens 同城财富榜, where a touch on Kestrel's row opens that home too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchOnAWealthRowOpensThePlayersHome() {
        server.answer("player_city_wealth_list", "{\"code\":0,\"data\":{\"playerWealthList\":[{\"nickname\":\"Kestrel\","
                + "\"playerId\":31,\"rank\":1},{\"nickname\":\"Mia\",\"playerId\":7,\"rank\":2},{\"nickname\":\"Leo\",\"playerId\":8,\"rank\":3}]}}");
        Bundle args = new Bundle();
        args.putBoolean(SingLineFragment.NO_TITLE_NAV_VIEW_KEY, false);
        View board = open(KtvDiscoverHotRankFragment.class, args).getView();
        ViewGroup wealth = (ViewGroup) board.findViewById(R.id.ktv_discover_wealth_list);
        waitUntil(() -> wealth.getChildCount() == 3 && rowOf(wealth, "Kestrel") != null && !wealth.isLayoutRequested());
        touchAndWaitForHome(rowOf(wealth, "Kestrel"));
        FragmentLauncher.getCurrentFragment().finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvDiscoverHotRankFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the board's clicks are 500 ms apart
        draw(board);
        tap(board.findViewById(R.id.ktv_discover_wealth_rank_all));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LBSSameCityWealthFragment);
        ViewGroup list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView()
                .findViewById(R.id.ktv_rank_wealth_list)).getRefreshableView();
        waitUntil(() -> rowOf(list, "Kestrel") != null && !list.isLayoutRequested());
        touchAndWaitForHome(rowOf(list, "Kestrel"));
    }

    private static void touchAndWaitForHome(View row) {
        draw(row);
        tap(row);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id") == 31);
    }

    private static View rowOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.ktv_rank_item_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    private static View openPage(int cityCode, String cityName) {
        Bundle args = new Bundle();
        args.putInt("RECOMMEND_TYPE", 1);
        args.putInt("TAG_CITY_CODE", cityCode);
        args.putString("TAG_CITY_NAME", cityName);
        return open(LBSSameCityWealthFragment.class, args).getView();
    }
}
