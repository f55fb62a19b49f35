package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvDownloadProgressButton;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvProgressBtnState;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.singer.activity.SingerSongListFragment;
import com.zaltatro.ktv.android.singer.activity.SingerTypeFragment;
import com.zaltatro.ktv.android.song.view.KtvLocalOpusMoreDialog;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.dao.SongManagerDao;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The song page as the zone opens it: its recommend tab lists the server's songs and a tapped song
 * opens its detail page, whose 演唱 gets the accompaniment and opens the record page and whose 合唱 lists the song's chorus opuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMainPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":"
            + "[{\"songId\":11,\"songName\":\"Moon\",\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"},"
            + "{\"songId\":12,\"songName\":\"Star\",\"songNameWithTag\":\"Star\",\"singerName\":\"Sky\",\"hashKey\":\"hk12\"}]}}")
            .answer("/song/status", "{\"code\":0,\"data\":{\"status\":1}}")
            .answer("/accompany/tracker", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/hk11.mp3\"}}")
            .answer("/acc/hk11.mp3", "accompaniment")
            .answer("popular_theme_list", "{\"code\":0,\"data\":{\"themeInfo\":[{\"themeType\":5,\"themeName\":\"Love\",\"thumbnailUrl\":\"\"},"
                    + "{\"themeType\":6,\"themeName\":\"Rain\",\"thumbnailUrl\":\"\"}]}}");

    @Test
    public void recommendTabListsSongsAndASongOpensItsDetail() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment
                && list().getAdapter().getCount() > list().getHeaderViewsCount() + list().getFooterViewsCount());
        list().performItemClick(null, list().getHeaderViewsCount(), 0);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment
                && "Moon".equals(text(R.id.ktv_song_name)) && "Sun".equals(text(R.id.ktv_singer_name)));
        // the back button and the sing, chorus and practice buttons lie on the screen
        for (int id : new int[] {R.id.ktv_common_title_back, R.id.ktv_sing_btn, R.id.ktv_chorus_btn, R.id.ktv_practice_btn}) {
            View button = FragmentLauncher.getCurrentFragment().getView().findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(button.getHeight() > 0 && at[1] >= 0 && at[1] + button.getHeight() <= button.getRootView().getHeight());
        }
    }

    /** 歌单: the tab's grid fills the room under the tabs and shows the server's song lists two a row, each with its picture; a touched list opens its songs. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void songListTabShowsTheServersSongLists() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> ((SongMainFragment) FragmentLauncher.getCurrentFragment()).getFragmentByPosition(3) instanceof SongsMenuFragment);
        SongMainFragment songs = (SongMainFragment) FragmentLauncher.getCurrentFragment();
        ((View) find(songs.getView(), "歌单").getParent()).performClick();
        View grid = songs.getFragmentByPosition(3).getView().findViewById(R.id.ktv_content_list);
        View[] rain = new View[1];
        waitUntil(() -> (rain[0] = find(grid, "Rain")) != null && find(grid, "Love") != null);
        View cell = (View) rain[0].getParent();
        assertTrue(cell.findViewById(R.id.ktv_iv_theme_type_img).getHeight() > 0);
        View love = (View) find(grid, "Love").getParent().getParent();
        assertTrue("two lists a row, as ThemeHistoryAdapter sizes them", love.getParent() == ((View) cell.getParent()).getParent()
                && love.getWidth() == 180 && ((View) cell.getParent()).getLeft() == 180);
        LocalServer.tap(cell); // the grid's cell around the item takes the touch
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ThemeSongFragment);
    }

    /** 歌手 opens the singer page: its title bar with 歌手 over the singers' list, and a touch on its 返回 closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void singerPageShowsItsTitleBarOverTheSingersAndItsBackCloses() {
        View page = openSingerPage();
        assertEquals("歌手", text(R.id.ktv_common_title_text));
        View bar = page.findViewById(R.id.ktv_common_title_bar);
        int[] top = new int[2];
        int[] list = new int[2];
        bar.getLocationInWindow(top);
        page.findViewById(R.id.ktv_singer_list).getLocationInWindow(list);
        assertTrue("the list lies below the title bar", bar.isShown() && list[1] >= top[1] + bar.getHeight());
        LocalServer.tap(page.findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment);
    }

    /** 歌手 opened from the song page, its singers Sun and Sky answered; returns the singer page's view. */
    private View openSingerPage() {
        server.answer("get_singer_enter_list", "{\"code\":0,\"data\":{\"hotSingerList\":[{\"singerId\":1,\"singerName\":\"Sun\"},"
                + "{\"singerId\":2,\"singerName\":\"Sky\"}]}}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment);
        LocalServer.tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_singer_entrance));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SingerTypeFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> find(page, "Sun") != null && find(page, "Sky") != null);
        return page;
    }

    /** 歌手 → a singer: a touched row of the singer's songs opens that song's page, as a row on 唱 does. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSingersSongRowOpensItsSong() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.chatKtvRoomSingerSongsUrl, "/singer_songs");
        server.answer("/singer_songs", "{\"code\":0,\"data\":{\"songPager\":{\"song\":"
                + "[{\"songId\":21,\"songNameWithTag\":\"Dawn\",\"singerName\":\"Sun\",\"hashKey\":\"hk21\"},"
                + "{\"songId\":22,\"songNameWithTag\":\"Dusk\",\"singerName\":\"Sun\",\"hashKey\":\"hk22\"}]}}}");
        LocalServer.tap(find(openSingerPage(), "Sun"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View[] dusk = new View[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SingerSongListFragment
                && (dusk[0] = find(FragmentLauncher.getCurrentFragment().getView(), "Dusk")) != null);
        LocalServer.tap(rowOf(dusk[0]));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment && "Dusk".equals(text(R.id.ktv_song_name)));
    }

    /** 唱 touched, its banners answered: two song rows lie whole in the recommend list, picture beside the name, and a touched row opens its song. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.homepageBannerListV04Url, server.url("/banner_list"));
        server.answer("/banner_list", "{\"code\":0,\"data\":{\"bannerList\":[{\"bannerId\":1,\"type\":1,\"url2\":\"/b1.png\"},"
                + "{\"bannerId\":2,\"type\":1,\"url2\":\"/b2.png\"}]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        LocalServer.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2));
        ListView[] songs = new ListView[1];
        waitUntil(() -> (songs[0] = ((KtvPullToRefreshListView) LocalServer.find(activity.getSupportFragmentManager(), SongsNewRecFragment.class)
                .getView().findViewById(R.id.ktv_content_list)).getRefreshableView()).getChildCount() >= songs[0].getHeaderViewsCount() + 2
                && server.requests.stream().anyMatch(r -> r.contains("/banner_list")));
        LocalServer.settles();
        ListView list = songs[0];
        View first = list.getChildAt(list.getHeaderViewsCount()), second = list.getChildAt(list.getHeaderViewsCount() + 1);
        LocalServer.assertWholeIn(list, first);
        LocalServer.assertWholeIn(list, second);
        int[] picture = new int[2], name = new int[2];
        first.findViewById(R.id.ktv_song_ablum_image).getLocationInWindow(picture);
        first.findViewById(R.id.ktv_song_name).getLocationInWindow(name);
        assertTrue(picture[0] + first.findViewById(R.id.ktv_song_ablum_image).getWidth() <= name[0]);
        LocalServer.tap(second);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment && "Star".equals(text(R.id.ktv_song_name)));
    }

    /**
     * Signed in, 唱 → 已下载 with two downloaded songs: each row reads as one row (the name beside its 演唱 and more); a
     * touch on Dusk's name opens its song's detail; back, its more opens the song's menu and its 演唱 the sing preparation.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDownloadedSongsRowOpensItsDetailAndItsButtonsDoTheirJobs() {
        signInAmy();
        ReflectionHelpers.setStaticField(SongManagerDao.class, "instance", null); // the songs of this test's application alone
        for (int id = 41; id <= 42; id++) {
            SongInfo song = new SongInfo();
            song.setSongId(id);
            song.setSongName(id == 41 ? "Dawn" : "Dusk");
            song.setSingerName("Sun");
            song.setHashKey("hk" + id);
            song.setFileSize(3000000);
            song.setCreateTime(1000 + id);
            LocalDbHelper.syncSongInfo(song);
        }
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        LocalServer.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2)); // 唱
        waitUntil(() -> LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class) != null);
        View entrance = LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class).getView().findViewById(R.id.ktv_download_entrance);
        draw(entrance);
        LocalServer.tap(entrance);
        View[] dusk = new View[1];
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof DownloadSongTitleFragment
                && (dusk[0] = find(FragmentLauncher.getCurrentFragment().getView(), "Dusk")) != null
                && find(FragmentLauncher.getCurrentFragment().getView(), "Dawn") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the search bar's animation
        View row = rowOf(dusk[0]), more = row.findViewById(R.id.ktv_selected_song_more), sing = row.findViewById(R.id.ktv_skin_state_button);
        int[] name = new int[2], button = new int[2];
        dusk[0].getLocationInWindow(name);
        more.getLocationInWindow(button);
        assertTrue("one row: name " + name[1] + ", more " + button[1] + "+" + more.getHeight(), row.getHeight() <= 120
                && name[1] < button[1] + more.getHeight() && button[1] < name[1] + dusk[0].getHeight());
        draw(row);
        LocalServer.tap(dusk[0]);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment
                && ((Song) FragmentLauncher.getCurrentFragment().getArguments().getParcelable("SONG_FLAG")).getSongId() == 42);
        LocalServer.tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof DownloadSongTitleFragment && more.isShown());
        draw(more);
        LocalServer.tap(more);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KtvLocalOpusMoreDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        LocalServer.tap(sing);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment);
    }

    /** 唱: a finger's swipe to the left selects 热门 in the tab strip as its touch does, whose page lists its songs; a swipe back selects 推荐 with its rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void swipesBetweenSingsTabsSelectTheirTabs() {
        server.answer("top_hot_song_index", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":21,\"songNameWithTag\":\"Rain\",\"singerName\":\"Sun\",\"hashKey\":\"hk21\"},"
                + "{\"songId\":22,\"songNameWithTag\":\"Snow\",\"singerName\":\"Sky\",\"hashKey\":\"hk22\"}]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        LocalServer.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2)); // 唱
        waitUntil(() -> find(songList(activity), "Star") != null);
        SongMainFragment sing = LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class);
        KtvSwipeDelegate tabs = sing.getSwipeDelegate2();
        String[] shown = {"Moon", "Rain"};
        for (int tab : new int[] {1, 0}) {
            View list = songList(activity);
            LocalServer.swipe(list, tab == 1 ? -250 : 250);
            waitUntil(() -> tabs.getViewPage().getCurrentItem() == tab && find(tabs.getFragment(tab).getView(), shown[tab]) != null);
            assertTrue("tab " + tab + " selected", tabs.getTabView().getTabItemView(tab).isSelected() && !tabs.getTabView().getTabItemView(1 - tab).isSelected());
            assertEquals(tab, tabs.getCurrentPosition());
            assertTrue(sing.getCurrentFragment2() == tabs.getFragment(tab));
        }
    }

    /** 唱 → a song's row → its detail, left 5 s: a drag on its header moves it up and back, a touch on 推荐 shows that ranking, and a touched row of it opens its opus. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theDetailOpenedFromSingTakesTouchesOnItsTabsAndRows() {
        singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong();
        takesTouchesOnItsHeaderTabsAndRows();
    }

    /** The detail shown, left 5 s: a drag on its header moves it up and back, a touch on 推荐 shows that ranking, and a touched row of it opens its opus. */
    private void takesTouchesOnItsHeaderTabsAndRows() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.highestScoreOpusListV2Url, server.url("/highest_score"));
        server.answer("/highest_score", "{\"code\":0,\"data\":{\"opusRank\":[{\"opusId\":31,\"opusName\":\"Live\",\"playerBase\":{\"playerId\":3,\"nickname\":\"Kim\"}},"
                + "{\"opusId\":32,\"opusName\":\"Duet\",\"playerBase\":{\"playerId\":4,\"nickname\":\"Lee\"}}]}}");
        KtvSwipeDelegate tabs = ((SongDetailFragment) FragmentLauncher.getCurrentFragment()).getSwipeDelegate2();
        waitUntil(() -> tabs.getViewPage().getAdapter().getCount() == 4);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View head = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_song_layout), me = head.findViewById(R.id.ktv_my_rank_layout);
        draw(head);
        int[] shown = new int[2];
        head.getLocationInWindow(shown);
        assertTrue("the header dragged up by its 我 row", drag(me, -100, head) < shown[1]);
        assertEquals("and back down", shown[1], drag(me, 100, head));
        draw(tabs.getTabView());
        LocalServer.tap(tabs.getTabView().getTabItemView(2)); // 推荐
        View[] duet = new View[1];
        waitUntil(() -> tabs.getViewPage().getCurrentItem() == 2 && (duet[0] = find(tabs.getFragment(2).getView(), "Duet")) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager settles on the page
        draw(duet[0]);
        LocalServer.tap(rowOf(duet[0]));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY") == 32);
    }

    /** 唱 → a song's row → its detail: 月榜, 推荐 and 合唱, four rows each, show three whole rows under the open header; 合唱's 播放 queues its opuses and a touched row opens its opus. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theDetailsRankingsShowThreeWholeRowsThatTakeTouches() {
        String rows = "";
        for (int i = 1; i <= 4; i++) {
            rows += (i > 1 ? "," : "") + "{\"opusId\":3" + i + ",\"opusHash\":\"h3" + i + "\",\"opusName\":\"Live\",\"playerBase\":{\"playerId\":" + i
                    + ",\"nickname\":\"Kim" + i + "\"},\"chorusPlayer\":{\"playerId\":" + (i + 4) + ",\"nickname\":\"Ann\"}}";
        }
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.highestScoreOpusListV2Url, server.url("/highest_score"));
        server.answer("/highest_score", "{\"code\":0,\"data\":{\"opusRank\":[" + rows + "]}}").answer("get_hot_opus_month_list",
                "{\"code\":0,\"data\":{\"opusRank\":[" + rows + "]}}").answer("relevant_chorus", "{\"code\":0,\"data\":{\"type\":1,\"opusRank\":[" + rows + "]}}");
        singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong();
        KtvSwipeDelegate tabs = ((SongDetailFragment) FragmentLauncher.getCurrentFragment()).getSwipeDelegate2();
        waitUntil(() -> tabs.getViewPage().getAdapter().getCount() == 4);
        View[] kim = new View[1];
        for (int tab : new int[] {0, 2, 3}) { // 月榜, 推荐, 合唱
            draw(tabs.getTabView());
            LocalServer.tap(tabs.getTabView().getTabItemView(tab));
            waitUntil(() -> tabs.getViewPage().getCurrentItem() == tab && find(tabs.getFragment(tab).getView(), "Kim1") != null);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager settles on the page
            for (int i = 1; i <= 3; i++) {
                kim[0] = find(tabs.getFragment(tab).getView(), "Kim" + i);
                assertTrue("tab " + tab + " shows row " + i, kim[0] != null);
                kim[0] = rowOf(kim[0]);
                LocalServer.assertWholeIn((View) kim[0].getParent(), kim[0]);
            }
        }
        draw(kim[0]);
        KtvOpusGlobalPlayDelegate player = KtvOpusGlobalPlayDelegate.getInstance(FragmentLauncher.getCurrentFragment().getActivity());
        int queued = player.getPlayListSize();
        LocalServer.tap(kim[0].findViewById(R.id.ktv_opus_play_btn));
        waitUntil(() -> player.getPlayListSize() == queued + 2); // Kim3's opus and the one after it
        LocalServer.tap(kim[0]);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY") == 33);
    }

    /** Signed in as Amy, 唱 → a song → its detail: the 我 row reads her place on 月榜 with 分享 (its animation then plays), 暂未上榜 with no 分享 on 地区 (no city) and 优质推荐作品 on 推荐, each tab touched. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMyRowReadsTheSignedInUsersRankOnEachTab() {
        signInAmy();
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.highestScoreOpusListV2Url, server.url("/highest_score"));
        server.answer("get_hot_opus_month_list", monthList(32)).answer("/highest_score", "{\"code\":0,\"data\":{\"opusRank\":[{\"opusId\":33,\"playerBase\":{\"playerId\":7,\"nickname\":\"Amy\"}},"
                + "{\"opusId\":34,\"playerBase\":{\"playerId\":4,\"nickname\":\"Lee\"}}]}}");
        singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong();
        KtvSwipeDelegate tabs = ((SongDetailFragment) FragmentLauncher.getCurrentFragment()).getSwipeDelegate2();
        View share = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_my_rank_share_layout);
        String[] rank = {"歌曲我的排行：全国，2", "暂未上榜，继续努力", "优质推荐作品"};
        for (int tab = 0; tab < 3; tab++) {
            int t = tab;
            if (t > 0) {
                draw(share);
                LocalServer.tap(tabs.getTabView().getTabItemView(t));
            }
            waitUntil(() -> tabs.getViewPage().getCurrentItem() == t && rank[t].equals(text(R.id.ktv_my_rank)) && share.isShown() == (t != 1));
            if (t == 0) {
                rankAnimationShowsAndEnds(); // Amy's first place today
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager settles on the page
        }
    }

    /** Signs Amy (player 7) in, her avatar answered. */
    private void signInAmy() {
        UserEnvironment.setUserId(7L);
        GlobalUser.getPlayerInfo().playerId = 7L;
        GlobalUser.setHeadImg(server.url("/amy.png"));
        server.answer("/amy.png", "png");
    }

    /** 月榜's answer: Kim's opus 31, then Amy's (player 7) opus. */
    private static String monthList(int amysOpus) {
        return "{\"code\":0,\"data\":{\"opusRank\":[{\"opusId\":31,\"playerBase\":{\"playerId\":3,\"nickname\":\"Kim\"}},"
                + "{\"opusId\":" + amysOpus + ",\"playerBase\":{\"playerId\":7,\"nickname\":\"Amy\"}}]}}";
    }

    /**
     * Signed in as Amy (her avatar answered), second on 月榜 of Star and of Moon: each detail plays the
     * on-rank animation, its box shown while it plays and gone at its end, and the share card it then
     * shows closes by its ✕; Star opened again plays none (once a song a day); Moon's page takes touches.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOnRankAnimationPlaysOnceASongAndEndsLeavingThePageFree() {
        signInAmy();
        server.answer("get_hot_opus_month_list", monthList(32));
        singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong();
        rankAnimationShowsAndEnds();
        backToSingAndOpen("Star");
        View box = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_rank_animate_container);
        waitUntil(() -> "歌曲我的排行：全国，2".equals(text(R.id.ktv_my_rank)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("played once today", !box.isShown() && !ShadowDialog.getLatestDialog().isShowing());
        server.answer("get_hot_opus_month_list", monthList(35));
        backToSingAndOpen("Moon");
        rankAnimationShowsAndEnds();
        takesTouchesOnItsHeaderTabsAndRows();
    }

    /** The detail's on-rank animation box shows, goes once the animation has played, and the share card then shown closes by its ✕. */
    private static void rankAnimationShowsAndEnds() {
        Dialog card = rankAnimationEndsInTheCard();
        tapOnTheCard(card, R.id.ktv_fight_close_btn);
        waitUntil(() -> !card.isShowing());
    }

    /** The detail's on-rank animation box shows and goes once the animation has played; the share card then shown, drawn, is returned. */
    private static Dialog rankAnimationEndsInTheCard() {
        View box = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_rank_animate_container);
        waitUntil(box::isShown);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !box.isShown() && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog card = ShadowDialog.getLatestDialog();
        draw(card.getWindow().getDecorView());
        return card;
    }

    /** A touch on the share card's button. */
    private static void tapOnTheCard(Dialog card, int button) {
        // the card drops a tap within a second of the app's last on the wall clock, as a finger's two cards never are
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        LocalServer.tap(card.findViewById(button));
    }

    /**
     * Signed in as Amy (nickname Amy), second on Star's 月榜: the on-rank animation ends in the share card, whose 微信 saves the
     * picture of its card (ktv_share_layout), its size, with her nickname, the song's name, the rank text and the three
     * names standing and drawn in it; the share stand-in says 分享失败 and the card closes.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRankShareCardSharesAPictureOfTheCard() throws Exception {
        signInAmy();
        GlobalUser.setNickname("Amy");
        server.answer("get_hot_opus_month_list", monthList(32));
        singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong();
        Dialog card = rankAnimationEndsInTheCard();
        View shown = card.findViewById(R.id.ktv_share_layout);
        tapOnTheCard(card, R.id.ktv_share_result_img_weixin);
        waitUntil(() -> !card.isShowing() && "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        byte[] saved = Files.readAllBytes(new File(KtvConfig.rankShareImagePath + ".jpg").toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), picture.getWidth() + "x" + picture.getHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888));
        shown.draw(canvas); // as the share draws it into its picture (the default graphics keep the texts, not pixels)
        ShadowCanvas drawing = Shadow.extract(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < drawing.getTextHistoryCount(); i++) {
            drawn.add(drawing.getDrawnTextEvent(i).text);
        }
        for (int id : new int[] {R.id.ktv_nickname, R.id.ktv_song_name, R.id.ktv_rank_desc, R.id.ktv_rank_author_name1,
                R.id.ktv_rank_author_name2, R.id.ktv_rank_author_name3}) {
            TextView text = (TextView) card.findViewById(id);
            int x0 = 0, y0 = 0;
            for (View v = text; v != shown; v = (View) v.getParent()) {
                assertTrue(text.getText() + " stands in the card", v.getParent() instanceof View);
                x0 += v.getLeft();
                y0 += v.getTop();
            }
            assertTrue(text.getText() + " at " + x0 + "," + y0 + " in the picture", text.length() > 0
                    && x0 + text.getWidth() <= picture.getWidth() && y0 + text.getHeight() <= picture.getHeight());
            assertTrue(text.getText() + " drawn in " + drawn, drawn.contains(text.getText().toString()));
        }
    }

    /**
     * The same card lies whole in the 360x640 screen with its rank text shown and its share buttons reading 微信, 朋友圈
     * and QQ: QQ says 没有安装QQ，无法分享, 朋友圈 says 分享失败 and closes the card; opened again by the 我 row's 分享, 关闭 closes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRankShareCardLiesOnTheScreenAndItsButtonsTakeTouches() {
        signInAmy();
        server.answer("get_hot_opus_month_list", monthList(32));
        singTabShowsTwoWholeSongRowsAndATouchedRowOpensItsSong();
        Dialog card = rankAnimationEndsInTheCard();
        View window = card.getWindow().getDecorView();
        assertTrue(window.getWidth() + "x" + window.getHeight(), window.getWidth() <= 360 && window.getHeight() <= 640);
        LocalServer.assertWholeIn(window, card.findViewById(android.R.id.content));
        assertTrue(shows(card.findViewById(R.id.ktv_rank_desc), "歌曲分享排行标题：Star"));
        assertTrue(shows(card.findViewById(R.id.ktv_share_result_img_weixin), "微信") && shows(card.findViewById(R.id.ktv_share_result_img_friend), "朋友圈")
                && shows(card.findViewById(R.id.ktv_share_result_img_qq), "QQ"));
        tapOnTheCard(card, R.id.ktv_share_result_img_qq);
        waitUntil(() -> "没有安装QQ，无法分享".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(card.isShowing());
        tapOnTheCard(card, R.id.ktv_share_result_img_friend);
        waitUntil(() -> !card.isShowing() && "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        View share = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_my_rank_share_layout);
        draw(share);
        LocalServer.tap(share);
        waitUntil(card::isShowing);
        draw(window);
        tapOnTheCard(card, R.id.ktv_fight_close_btn);
        waitUntil(() -> !card.isShowing());
    }

    /** From the detail back to 唱 by its 返回, where a touch on the song's row opens its detail. */
    private static void backToSingAndOpen(String song) {
        MediaActivity activity = (MediaActivity) FragmentLauncher.getCurrentFragment().getActivity();
        LocalServer.tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        LocalServer.tap(rowOf(find(songList(activity), song)));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment && song.equals(text(R.id.ktv_song_name)));
    }

    /** Each recommend row shows its 演唱 button, and a tap on it opens the sing preparation for its song. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecommendRowsSingButtonOpensTheSingPreparation() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment
                && list().getChildCount() >= list().getHeaderViewsCount() + 2 && find(list(), "Star") != null);
        List<View> sing = new ArrayList<>();
        for (int i = list().getHeaderViewsCount(); i < list().getHeaderViewsCount() + 2; i++) {
            View button = find(list().getChildAt(i - list().getFirstVisiblePosition()), "演唱");
            assertTrue("演唱 shows on row " + i, button != null && button.getWidth() > 0 && button.getHeight() > 0);
            sing.add(button);
        }
        sing.get(1).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment);
    }

    /**
     * 唱: a recommend row's 演唱 held down (pressed) draws, and once its accompaniment is downloaded
     * (the finger lifted opens the sing preparation, which fetches it), back on 唱 the row's
     * downloaded button draws too.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void singTabsButtonsDrawPressedAndDownloaded() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        LocalServer.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2)); // 唱
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer
                && LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class) != null && find(songList(activity), "Moon") != null);
        View sing = find(rowOf(find(songList(activity), "Moon")), "演唱");
        int[] at = new int[2];
        sing.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        sing.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + sing.getWidth() / 2f, at[1] + sing.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() * 2, TimeUnit.MILLISECONDS);
        assertTrue(sing.isPressed());
        draw(sing);
        sing.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + sing.getWidth() / 2f, at[1] + sing.getHeight() / 2f, 0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && "开始K歌".equals(text(R.id.ktv_btn_accompany)));
        LocalServer.tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer);
        KtvDownloadProgressButton downloaded = (KtvDownloadProgressButton) rowOf(find(songList(activity), "Moon")).findViewById(R.id.ktv_download_progress_btn);
        assertEquals(KtvProgressBtnState.FILE_DOWNLOAD_STATE_SUCCEEDED, downloaded.getState());
        draw(downloaded);
    }

    private static ListView songList(MediaActivity activity) {
        return ((KtvPullToRefreshListView) LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class)
                .getCurrentFragment2().getView().findViewById(R.id.ktv_content_list)).getRefreshableView();
    }

    /** The list's row that holds the view (a row lays its name and its button out side by side, in groups of their own). */
    private static View rowOf(View view) {
        return view.getParent() instanceof ListView ? view : rowOf((View) view.getParent());
    }

    /** A finger drag by dy from the view's middle through the window; returns the header's top in the window after it. */
    private static int drag(View from, int dy, View header) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, at[0] + from.getWidth() / 2f, at[1] + from.getHeight() / 2f + dy * Math.min(i, 10) / 10f, 0);
            from.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        LocalServer.settles();
        header.getLocationInWindow(at);
        return at[1];
    }

    /** Draws the view's window as a phone does. */
    private static void draw(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** 合唱 on the detail page opens the song's chorus page, which lists the song's chorus opuses. */
    @Test
    public void chorusButtonListsTheSongsChorusOpuses() {
        server.answer("relevant_chorus", "{\"code\":0,\"data\":{\"type\":1,\"opusRank\":["
                + "{\"opusId\":51,\"opusHash\":\"o51\",\"playerBase\":{\"playerId\":3,\"nickname\":\"Kim\"},\"chorusPlayer\":{\"playerId\":5,\"nickname\":\"Ann\"}},"
                + "{\"opusId\":52,\"opusHash\":\"o52\",\"playerBase\":{\"playerId\":4,\"nickname\":\"Lee\"},\"chorusPlayer\":{\"playerId\":6,\"nickname\":\"Bob\"}}]}}");
        recommendTabListsSongsAndASongOpensItsDetail();
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_chorus_btn).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusSongFragment
                && shows(FragmentLauncher.getCurrentFragment().getView(), "Kim") && shows(FragmentLauncher.getCurrentFragment().getView(), "Lee")
                && !shows(FragmentLauncher.getCurrentFragment().getView(), "加载中"));
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** The recommend page on its own (MainRecSongFragment) adds the recommend list into its content. */
    @Test
    public void recommendPageHoldsTheRecommendList() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(MainRecSongFragment.class, null);
        waitUntil(() -> {
            SongsNewRecFragment page = LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), SongsNewRecFragment.class);
            ListView list = ((KtvPullToRefreshListView) page.getView().findViewById(R.id.ktv_content_list)).getRefreshableView();
            return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        });
    }

    /**
     * 演唱 on the detail page: the accompaniment's address comes from the tracker the settings name,
     * its file from the server, and the record page opens with it and records over it.
     */
    @Test
    public void singDownloadsTheAccompanimentFromTheTrackersAddressAndOpensTheRecordPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        recommendTabListsSongsAndASongOpensItsDetail();
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_sing_btn).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && "开始K歌".equals(text(R.id.ktv_btn_accompany)));
        View back = FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue("the title bar stands at the top", back.getHeight() > 0 && at[1] + back.getHeight() <= back.getRootView().getHeight() / 2);
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment && "伴奏已就绪".equals(text(R.id.ktv_record_status_text)));
        assertTrue(server.requests.toString(), server.requests.toString().contains("GET /accompany/tracker?hash=hk11"));
        String path = FragmentLauncher.getCurrentFragment().getArguments().getString(KtvIntent.ACCOMPANY_FILE_PATH);
        assertEquals("accompaniment", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(5);
                return size;
            }
        });
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_record_start_button).performClick();
        waitUntil(() -> "录制中".equals(text(R.id.ktv_record_status_text)) && DefaultKtvService.getInstance().getRecordPositionMs() > 0);
        FragmentLauncher.getCurrentFragment().finish();
    }

    private static ListView list() {
        return ((KtvPullToRefreshListView) ((SongMainFragment) FragmentLauncher.getCurrentFragment())
                .getCurrentFragment2().getView().findViewById(R.id.ktv_content_list)).getRefreshableView();
    }

    /** The shown text view under v that reads text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static String text(int id) {
        return ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }
}
