package com.zaltatro.ktv.android.discover.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.drag;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.recommend.fragment.LBSSameCityWealthFragment;
import com.zaltatro.ktv.android.recommend.fragment.SameCityOpusListFragment;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * 唱 → 热门 (K歌排行榜) as a user opens it, its city's wealth and opus boards answered by a server on this
 * machine: each row is one compact line (rank or medal, head, then the name and its details beside the head),
 * the boards' rows show together once scrolled to, an empty slot shows its word at a row's height, a touched
 * row opens its player's home or its opus, the boards' 全部 pages show four rows and more on a screen, and with an
 * opus playing the page's last row scrolls clear of the mini bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscoverHotRankPageTest {

    private static final String FIVE_PLAYERS = "{\"code\":0,\"data\":{\"playerWealthList\":["
            + "{\"nickname\":\"Kestrel\",\"playerId\":31,\"rank\":1},{\"nickname\":\"Leo\",\"playerId\":32,\"rank\":2},"
            + "{\"nickname\":\"Mia\",\"playerId\":33,\"rank\":3},{\"nickname\":\"Noa\",\"playerId\":34,\"rank\":4},"
            + "{\"nickname\":\"Oto\",\"playerId\":35,\"rank\":5}]}}";
    private static final String FIVE_OPUSES = "{\"code\":0,\"data\":{\"opusInfo\":["
            + "{\"opusId\":901,\"opusName\":\"Moon\",\"opusHash\":\"h901\",\"playerBase\":{\"playerId\":7,\"nickname\":\"Ann\"}},"
            + "{\"opusId\":902,\"opusName\":\"Sun\",\"opusHash\":\"h902\",\"playerBase\":{\"playerId\":8,\"nickname\":\"Bo\"}},"
            + "{\"opusId\":903,\"opusName\":\"Star\",\"opusHash\":\"h903\",\"opusType\":3,\"playerBase\":{\"playerId\":9,\"nickname\":\"Cy\"},"
            + "\"chorusPlayer\":{\"playerId\":12,\"nickname\":\"Fay\"}},"
            + "{\"opusId\":904,\"opusName\":\"Rain\",\"opusHash\":\"h904\",\"playerBase\":{\"playerId\":10,\"nickname\":\"Di\"}},"
            + "{\"opusId\":905,\"opusName\":\"Snow\",\"opusHash\":\"h905\",\"playerBase\":{\"playerId\":11,\"nickname\":\"Ed\"}}]}}";

    @Rule
    public final LocalServer server = new LocalServer().answer("player_city_wealth_list", FIVE_PLAYERS)
            .answer("lbs_get_city_gift_opus_list", FIVE_OPUSES).answer("get_lbs_gift_opus_listv03", FIVE_OPUSES);

    @Test
    public void boardRowsAreCompactLinesThatOpenTheirPages() {
        View page = openBoards();
        ViewGroup wealth = page.findViewById(R.id.ktv_discover_wealth_list), opus = page.findViewById(R.id.ktv_discover_opus_list);
        waitUntil(() -> wealth.getChildCount() == 3 && opus.getChildCount() == 3 && !page.isLayoutRequested());
        for (ViewGroup board : new ViewGroup[] {wealth, opus}) {
            scrollTo(page, board);
            for (int i = 0; i < 3; i++) {
                View row = board.getChildAt(i);
                assertCompact(row);
                assertOnScreen(row);
            }
        }
        View kestrel = wealth.getChildAt(0);
        assertBeside(kestrel.findViewById(R.id.ktv_city_ranking_rank_img), kestrel.findViewById(R.id.ktv_head_img));
        assertBeside(kestrel.findViewById(R.id.ktv_head_img), kestrel.findViewById(R.id.ktv_rank_item_name));
        View moon = opus.getChildAt(0);
        assertBeside(moon.findViewById(R.id.ktv_lbs_gift_rank_img), moon.findViewById(R.id.ktv_opus_song_uploader_head));
        assertBeside(moon.findViewById(R.id.ktv_opus_song_uploader_head), moon.findViewById(R.id.ktv_opus_song_name));
        assertBeside(moon.findViewById(R.id.ktv_opus_song_uploader_head), moon.findViewById(R.id.ktv_opus_song_uploader_nickname));
        // a chorus shows its two singers' heads side by side in the head's place
        View star = opus.getChildAt(2);
        View uploader = star.findViewById(R.id.ktv_iv_uploader_head).findViewById(R.id.ktv_head_img);
        View joiner = star.findViewById(R.id.ktv_iv_inviter_head).findViewById(R.id.ktv_head_img);
        assertBeside(star.findViewById(R.id.ktv_lbs_gift_rank_img), uploader);
        assertBeside(uploader, joiner);
        assertBeside(joiner, star.findViewById(R.id.ktv_opus_song_name));

        scrollTo(page, wealth);
        tap(wealth.getChildAt(1));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(32L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
        back(page);
        scrollTo(page, opus);
        tap(opus.getChildAt(1));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(902L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }

    /** One player and no opus: the two padded wealth slots and the three opus slots read 暂无内容 at a filled row's height. */
    @Test
    public void emptySlotsShowTheirWordAtARowsHeight() {
        server.answer("player_city_wealth_list", "{\"code\":0,\"data\":{\"playerWealthList\":[{\"nickname\":\"Kestrel\",\"playerId\":31,\"rank\":1}]}}")
                .answer("lbs_get_city_gift_opus_list", "{\"code\":0,\"data\":{\"opusInfo\":[]}}")
                .answer("get_lbs_gift_opus_listv03", "{\"code\":0,\"data\":{\"opusInfo\":[]}}");
        View page = openBoards();
        ViewGroup wealth = page.findViewById(R.id.ktv_discover_wealth_list), opus = page.findViewById(R.id.ktv_discover_opus_list);
        waitUntil(() -> wealth.getChildCount() == 3 && opus.getChildCount() == 3 && !page.isLayoutRequested());
        View filled = wealth.getChildAt(0);
        assertCompact(filled);
        assertTrue(filled.findViewById(R.id.ktv_item_info).isShown());
        assertFalse(filled.findViewById(R.id.ktv_discover_rank_empty).isShown());
        for (ViewGroup board : new ViewGroup[] {wealth, opus}) {
            scrollTo(page, board);
            for (int i = board == wealth ? 1 : 0; i < 3; i++) {
                View slot = board.getChildAt(i);
                assertEquals("slot " + i, filled.getHeight(), slot.getHeight());
                assertOnScreen(slot);
                assertFalse(slot.findViewById(R.id.ktv_item_info).isShown());
                TextView word = slot.findViewById(R.id.ktv_discover_rank_empty);
                assertTrue(word.isShown());
                assertEquals("暂无内容", word.getText().toString());
                assertWholeIn(slot, word);
            }
        }
    }

    /** 全部 of each board opens its city page (同城财富榜, 同城作品榜), which shows four rows and more on the screen. */
    @Test
    public void eachBoardsAllPageShowsFourRowsAndMore() {
        View page = openBoards();
        ViewGroup wealth = page.findViewById(R.id.ktv_discover_wealth_list), opus = page.findViewById(R.id.ktv_discover_opus_list);
        // a board shows (and its 全部 takes a touch) once its own answer has come; the two answers come in either order
        waitUntil(() -> wealth.getChildCount() == 3 && opus.getChildCount() == 3 && !page.isLayoutRequested());
        for (int all : new int[] {R.id.ktv_discover_wealth_rank_all, R.id.ktv_discover_opus_rank_all}) {
            scrollTo(page, page.findViewById(all));
            tap(page.findViewById(all));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LBSSameCityWealthFragment
                    || FragmentLauncher.getCurrentFragment() instanceof SameCityOpusListFragment);
            View cityPage = FragmentLauncher.getCurrentFragment().getView();
            ListView list = ((KtvPullToRefreshListView) cityPage.findViewById(R.id.ktv_rank_wealth_list)).getRefreshableView();
            waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 5
                    && !list.isLayoutRequested());
            draw(cityPage);
            int whole = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.ktv_item_content) != null && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                    assertCompact(row);
                    whole++;
                }
            }
            assertTrue(whole + " rows whole on the screen", whole >= 4);
            back(page);
        }
    }

    /**
     * A board's opus touched, so that it plays, and closed: the page dragged to its end brings its last row whole above
     * the mini bar, and a touch at that row's centre opens that row's opus, not the playing one.
     */
    @Test
    public void theLastRowScrollsClearOfTheMiniBar() {
        server.answer("get_hot_opus_all_list", "{\"code\":0,\"data\":{\"opusRank\":[{\"opusId\":801,\"playerBase\":{\"playerId\":3,"
                + "\"nickname\":\"Kim\"}},{\"opusId\":802,\"playerBase\":{\"playerId\":4,\"nickname\":\"Lu\"}}]}}")
                .answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":902,\"opusName\":\"Sun\",\"opusHash\":\"h902\",\"status\":1}}}")
                .answer("/i/?hash=h902", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/h902.m4a\"}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h902.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View page = openBoards();
        ViewGroup opus = page.findViewById(R.id.ktv_discover_opus_list);
        waitUntil(() -> opus.getChildCount() == 3 && ((ViewGroup) page.findViewById(R.id.ktv_discover_hot_opus_list)).getChildCount() == 2
                && !page.isLayoutRequested());
        scrollTo(page, opus);
        tap(opus.getChildAt(1));
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING);
        back(page);
        drag(page.findViewById(R.id.ktv_discover_scrollview), -400);
        draw(page);
        View last = opus.getChildAt(2), bar = page.getRootView().findViewById(R.id.comm_playing_bar);
        int[] row = new int[2], at = new int[2];
        last.getLocationInWindow(row);
        bar.getLocationInWindow(at);
        assertTrue("the last row at " + row[1] + " (" + last.getHeight() + " px), the bar at " + at[1],
                bar.isShown() && row[1] >= 0 && row[1] + last.getHeight() <= at[1]);
        tap(last);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(903L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
        KtvSyncService.getInstance().stopPlay();
    }

    /** 唱 → 热门, touched as a user does. */
    private static View openBoards() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2));
        waitUntil(() -> find(activity.getSupportFragmentManager(), SongMainFragment.class).getView()
                .findViewById(R.id.ktv_rank_entrance).isShown());
        View song = find(activity.getSupportFragmentManager(), SongMainFragment.class).getView();
        draw(song);
        tap(song.findViewById(R.id.ktv_rank_entrance));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvDiscoverHotRankFragment);
        return FragmentLauncher.getCurrentFragment().getView();
    }

    /** The opened page closed, and a second on the boards before the next touch (the app drops a touch within 500 ms of the last). */
    private static void back(View page) {
        FragmentLauncher.getCurrentFragment().finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvDiscoverHotRankFragment && !page.isLayoutRequested());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The page's scroll view brought to the view's top, the window then drawn. */
    private static void scrollTo(View page, View view) {
        ScrollView scroll = page.findViewById(R.id.ktv_discover_scrollview);
        int[] at = new int[2], top = new int[2];
        view.getLocationInWindow(at);
        scroll.getLocationInWindow(top);
        scroll.scrollBy(0, at[1] - top[1]);
        waitUntil(() -> !scroll.isLayoutRequested());
        draw(page);
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    /** A row of one line: no higher than a head and its margins. */
    private static void assertCompact(View row) {
        assertTrue("a row of " + row.getHeight() + " px", row.getHeight() > 0 && row.getHeight() <= 80);
    }

    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[1] + " (" + view.getHeight() + " px)", view.isShown() && at[1] >= 0
                && at[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    /** The second view stands right of the first, within its height band. */
    private static void assertBeside(View left, View right) {
        int[] l = new int[2], r = new int[2];
        left.getLocationInWindow(l);
        right.getLocationInWindow(r);
        assertTrue(left + " and " + right + " are shown", left.isShown() && right.isShown() && left.getWidth() > 0 && right.getWidth() > 0);
        int middle = r[1] + right.getHeight() / 2;
        assertTrue(right + " at " + r[0] + "," + r[1] + " beside " + left + " at " + l[0] + "," + l[1],
                r[0] >= l[0] + left.getWidth() && middle >= l[1] && middle <= l[1] + left.getHeight());
    }
}
