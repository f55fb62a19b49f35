package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.texts;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.adapter.DougeLevelPageAdapter;
import com.zaltatro.ktv.android.kingpk.dialog.DougeNewSignTaskDialog;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeMainPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;

/**
 * The main screen's PK tab (second page table): the douge page lists the server's works; a signed-in
 * player's day sign (签到) signs in and closes its loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DougeMainTabTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("masonry_recommend", "{\"code\":0,\"data\":{\"list\":"
            + "[{\"id\":\"7\",\"type\":2,\"songName\":\"Moon\"},{\"id\":\"8\",\"type\":2,\"songName\":\"Rain\"}]}}");

    @Test
    public void pkTabListsTheRecommendedWorks() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.masonryRecommendListUrl, "/douge/masonry_recommend");
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        ((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() >= 4);
        list(main).scrollToPosition(list(main).getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list(main), R.id.ktv_douge_main_masonry_item_songname).contains("Moon;")
                && texts(list(main), R.id.ktv_douge_main_masonry_item_songname).contains("Rain;"));
    }

    @Test
    public void daySignSignsInAndClosesItsLoadingDialog() {
        server.answer("get_free_flower_by_sign", "{\"code\":0,\"data\":{\"signExt\":{\"result\":0,\"isNew\":0,\"goldCoinNum\":20}}}")
                .answer("douge_sign_and_flowers", "{\"code\":0,\"data\":{\"result\":1,\"goldCoinNum\":20,\"signDay\":1}}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.rankPlayerFreeFlowerBySign, "/rank/get_free_flower_by_sign");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.douGeSignAndFlowersUrl, "/douge/douge_sign_and_flowers");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        ((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DougeNewSignTaskDialog);
        TextView sign = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ktv_main_award_btn);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("douge_sign_and_flowers"))
                && "赚更多金币".equals(sign.getText().toString()));
        // the loading dialog shown for the request is the one closed with its answer
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && !(d instanceof DougeNewSignTaskDialog)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onlinePlayersAndRecommendedCardsShowTwoWholeAndOpenByTouch() {
        server.answer("masonry_recommend", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"7\",\"type\":0,\"jumpData\":\"77\",\"songName\":\"Moon\","
                + "\"width\":720,\"height\":960,\"playerInfo\":{\"playerId\":107,\"nickname\":\"Ann\"}},{\"id\":\"8\",\"type\":0,\"jumpData\":\"88\",\"songName\":\"Rain\","
                + "\"playerInfo\":{\"playerId\":108,\"nickname\":\"Bob\"}}]}}")
                .answer("recommend_players", "{\"code\":0,\"data\":{\"rankDetail\":[{\"desc\":\"附近\",\"playerBase\":{\"playerId\":31,\"nickname\":\"Cat\"}},"
                        + "{\"desc\":\"附近\",\"playerBase\":{\"playerId\":32,\"nickname\":\"Dan\"}}]}}");
        Fragment main = openDougeWithOnlinePlayers();
        waitUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() >= 4
                && ((RecyclerView) list(main).findViewById(R.id.ktv_online_player_lv)).getChildCount() == 2);
        RecyclerView list = list(main), players = (RecyclerView) list.findViewById(R.id.ktv_online_player_lv);
        // 在线玩家, scrolled up to: two players side by side, whole; a touch on one opens the player's home
        int[] at = new int[2], foot = new int[2];
        players.getLocationInWindow(at);
        list.getLocationInWindow(foot);
        list.scrollBy(0, Math.max(0, at[1] + players.getHeight() - foot[1] - list.getHeight()));
        waitUntil(() -> !list.isLayoutRequested());
        assertWholeIn(list, players);
        tap(players.getChildAt(1));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(32L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
        ((ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment()).finish();
        waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment));
        // 为你推荐 (after the page's two headers): two cards side by side, whole; a touch on a work opens it
        ((StaggeredGridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        waitUntil(() -> list.getLayoutManager().findViewByPosition(3) != null && !list.isLayoutRequested());
        assertWholeIn(list, list.getLayoutManager().findViewByPosition(2));
        assertWholeIn(list, list.getLayoutManager().findViewByPosition(3));
        tap(list.getLayoutManager().findViewByPosition(3));
        waitUntil(() -> "PlayOpusFragment".equals(FragmentLauncher.getCurrentFragment().getClass().getSimpleName()));
        assertEquals(88L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }

    /**
     * 在线玩家 with five players, the strip's visible part dragged 200 px by a finger (down, moves, up through
     * the window): sideways it scrolls the strip and leaves the list, upwards it scrolls the list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDragOnTheOnlinePlayersScrollsTheStripSidewaysAndTheListUpwards() {
        StringBuilder players = new StringBuilder();
        for (int id = 31; id <= 35; id++) {
            players.append(id == 31 ? "" : ",").append("{\"desc\":\"附近\",\"playerBase\":{\"playerId\":").append(id).append(",\"nickname\":\"P").append(id).append("\"}}");
        }
        server.answer("masonry_recommend", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"7\",\"type\":0,\"jumpData\":\"77\",\"songName\":\"Moon\"},"
                + "{\"id\":\"8\",\"type\":0,\"jumpData\":\"88\",\"songName\":\"Rain\"},{\"id\":\"9\",\"type\":0,\"jumpData\":\"99\",\"songName\":\"Sun\"}]}}")
                .answer("recommend_players", "{\"code\":0,\"data\":{\"rankDetail\":[" + players + "]}}");
        Fragment main = openDougeWithOnlinePlayers();
        waitUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() >= 5
                && ((RecyclerView) list(main).findViewById(R.id.ktv_online_player_lv)).computeHorizontalScrollRange() > list(main).getWidth());
        RecyclerView list = list(main), strip = (RecyclerView) list.findViewById(R.id.ktv_online_player_lv);
        View window = list.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] at = new int[2], box = new int[2];
        list.getLocationInWindow(box);
        for (int sideways : new int[] {1, 0}) {
            strip.getLocationInWindow(at);
            float x = at[0] + strip.getWidth() * 0.8f, y = (at[1] + Math.min(at[1] + strip.getHeight(), box[1] + list.getHeight())) / 2f;
            long start = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float moved = 20 * Math.min(i, 10);
                MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x - sideways * moved, y - (1 - sideways) * moved, 0);
                window.dispatchTouchEvent(touch);
                touch.recycle();
            }
            waitUntil(() -> strip.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            if (sideways == 1) {
                assertTrue("strip at " + strip.computeHorizontalScrollOffset(), strip.computeHorizontalScrollOffset() > 0);
                assertEquals(0, list.computeVerticalScrollOffset());
            }
        }
        assertTrue("list at " + list.computeVerticalScrollOffset(), list.computeVerticalScrollOffset() > 0);
    }

    /** The douge level pager: a page per level, the rating bar shown on the selected level's page only. */
    @Test
    public void theLevelPagerShowsEachLevelAndTheRatingOnTheSelectedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        DougeLevelPageAdapter adapter = new DougeLevelPageAdapter();
        pager.setAdapter(adapter);
        KingPkLevelConfig bronze = new KingPkLevelConfig(), silver = new KingPkLevelConfig();
        bronze.setHonorContent("青铜");
        silver.setHonorContent("白银");
        adapter.setConfigs(Arrays.asList(bronze, silver));
        adapter.setSelected(1, 5.3f, 0);
        pager.setCurrentItem(1);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        String rated = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            rated += page.findViewById(R.id.ktv_my_player_level_rating_bar).getVisibility() == View.VISIBLE
                    ? ((TextView) page.findViewById(R.id.ktv_my_level_medal_text)).getText() : "";
        }
        assertEquals("白银", rated);
    }

    /**
     * 为你推荐 with three videos, the third touched: the player is asked for the videos in the list's
     * order, the earlier ones first and the one just above last, so stepping back plays that one.
     */
    @Test
    public void aTouchedVideoQueuesTheEarlierVideosInTheListsOrder() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.masonryRecommendListUrl, "/douge/masonry_recommend");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.videoListUrl, "/video/video_list");
        server.answer("masonry_recommend", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"7\",\"type\":1,\"jumpData\":\"11\",\"songName\":\"Moon\"},"
                + "{\"id\":\"8\",\"type\":1,\"jumpData\":\"22\",\"songName\":\"Rain\"},{\"id\":\"9\",\"type\":1,\"jumpData\":\"33\",\"songName\":\"Sun\"}]}}")
                .answer("video_list", "{\"code\":0,\"data\":{}}");
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        ((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() >= 5);
        RecyclerView list = list(main);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> texts(list, R.id.ktv_douge_main_masonry_item_songname).contains("Sun;"));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.ktv_douge_main_masonry_item_songname);
            if (name != null && "Sun".contentEquals(name.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("video_list")));
        String asked = URLDecoder.decode(server.requests.stream().filter(r -> r.contains("video_list")).findFirst().get(), "UTF-8");
        assertTrue(asked, asked.contains("videoIds=11,22,33"));
    }

    /**
     * The bounty card's server interval (3 s) is shorter than the page's 5 s poll: the page keeps
     * polling and asks for the bounty again on the next tick.
     */
    @Test
    public void aBountyIntervalShorterThanThePollIsPolledOnTheNextTick() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.masonryRecommendListUrl, "/douge/masonry_recommend");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.bountyHomepageUrl, "/douge/get_bounty_homepage");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.getKRoomInfoUrl, "/douge/kroom_info");
        server.answer("get_bounty_homepage", "{\"code\":0,\"data\":{\"intervalTime\":3,\"bountyStatus\":0,\"numbers\":\"12\"}}");
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        ((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("get_bounty_homepage")));
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.requests.stream().filter(r -> r.contains("get_bounty_homepage")).count() >= 2;
        });
    }

    /** The works and online players answered at their config's addresses, 斗歌 touched on the bottom bar: the main page. */
    private static Fragment openDougeWithOnlinePlayers() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.masonryRecommendListUrl, "/douge/masonry_recommend");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.recommendPlayersGuestUrl, "/douge/recommend_players");
        Fragment main = ((MainFragmentContainer) Robolectric.buildActivity(MediaActivity.class).setup().get()
                .getCurrentFragment()).getCurrentTabFragment();
        tap(((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0));
        return main;
    }

    private static RecyclerView list(Fragment main) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            Fragment page = f instanceof KingPKMainBridgingFragment ? ((KingPKMainBridgingFragment) f).getFragmentByPosition(0) : null;
            if (page instanceof KingPkDougeMainFragment && page.getView() != null) {
                return ((KtvDougeMainPullToRefreshRecyclerView) page.getView().findViewById(R.id.ktv_list_view)).getRefreshableView();
            }
        }
        return null;
    }
}
