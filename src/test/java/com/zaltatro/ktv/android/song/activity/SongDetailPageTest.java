package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A song's detail page builds its ranking tabs in its pager; a tap on the recommend tab shows the
 * recommend ranking, which asks the server for the song's best opuses and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class SongDetailPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_highest_score_opus_list_v2", "{\"code\":0,\"data\":{\"opusRank\":["
            + "{\"opusId\":31,\"opusName\":\"Moon live\",\"playerBase\":{\"playerId\":3,\"nickname\":\"Kim\"}},"
            + "{\"opusId\":32,\"opusName\":\"Moon duet\",\"playerBase\":{\"playerId\":4,\"nickname\":\"Lee\"}}]}}")
            .answer("get_hot_opus_month_list", "{\"code\":0,\"data\":{\"opusRank\":["
            + "{\"opusId\":41,\"songId\":11,\"opusHash\":\"h41\",\"playerBase\":{\"playerId\":3,\"nickname\":\"Kim\"}},"
            + "{\"opusId\":42,\"songId\":11,\"opusHash\":\"h42\",\"playerBase\":{\"playerId\":4,\"nickname\":\"Lee\"}}]}}")
            .answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":42,\"status\":1,\"songId\":11}}}");

    @Test
    public void aTabTapShowsItsRanking() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.highestScoreOpusListV2Url,
                "http://karaoke.example/json/v2/opus/get_highest_score_opus_list_v2");
        SongDetailFragment detail = LocalServer.open(SongDetailFragment.class, SongDetailFragment.buildArguments(new Gson().fromJson(
                "{\"songId\":11,\"songName\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"}", Song.class), "test"));
        waitUntil(() -> detail.getSwipeDelegate2().getViewPage().getAdapter().getCount() == 4);
        KtvSwipeDelegate tabs = detail.getSwipeDelegate2();
        tabs.getTabView().getTabItemView(2).performClick();
        waitUntil(() -> tabs.getViewPage().getCurrentItem() == 2 && rows(tabs.getFragment(2), R.id.ktv_dynamic_opus_list) == 2);
        assertTrue(tabs.getFragment(2) instanceof RecommendRankingFragment);
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("songId=11")));
    }

    /** A row of the month ranking (the first tab, shown again after another) opens its own opus. */
    @Test
    public void aMonthRankingRowOpensItsOpus() {
        SongDetailFragment detail = LocalServer.open(SongDetailFragment.class, SongDetailFragment.buildArguments(new Gson().fromJson(
                "{\"songId\":11,\"songName\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"}", Song.class), "test"));
        waitUntil(() -> detail.getSwipeDelegate2().getViewPage().getAdapter().getCount() == 4);
        KtvSwipeDelegate tabs = detail.getSwipeDelegate2();
        tabs.getTabView().getTabItemView(2).performClick();
        tabs.getTabView().getTabItemView(0).performClick();
        waitUntil(() -> tabs.getViewPage().getCurrentItem() == 0 && rows(tabs.getFragment(0), R.id.ktv_refresh_list) == 2);
        ListView list = ((KtvPullToRefreshListView) tabs.getFragment(0).getView().findViewById(R.id.ktv_refresh_list)).getRefreshableView();
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        Bundle args = FragmentLauncher.getCurrentFragment().getArguments();
        assertEquals(42L, args.getLong("PLAY_OPUS_ID_KEY"));
        assertEquals("h42", args.getString("PLAY_OPUS_HASH_KEY"));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("get_opusinfo_v04") && r.contains("opusId=42")));
    }

    /** A page opened with no song yet (only a portal) shows its view. */
    @Test
    public void aPageOpenedWithNoSongShowsItsView() {
        SongDetailFragment detail = LocalServer.open(SongDetailFragment.class, SongDetailFragment.buildArguments(null, "test"));
        assertTrue(detail.isAdded() && detail.getView() != null);
    }

    private static int rows(Fragment page, int id) {
        ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(id)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
