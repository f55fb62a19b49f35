package com.zaltatro.ktv.android.common.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.app.KtvShareEntrance;
import com.zaltatro.ktv.android.app.page.ChorusJump;
import com.zaltatro.ktv.android.app.page.ThemeListJump;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvSwipeDelegate;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.kroom.activity.KTVCenterFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomSingFinishFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomConfirmDialog;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.song.activity.ChorusMainFragment;
import com.zaltatro.ktv.android.song.activity.ChorusMineFragment;
import com.zaltatro.ktv.android.song.activity.CoverPageSongDetailFragment;
import com.zaltatro.ktv.android.song.activity.FriendsRankingFragment;
import com.zaltatro.ktv.android.song.activity.RecommendRankingFragment;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.android.song.activity.ThemeListFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * Pages that set their title (合唱, 我的合唱, 主题, 用户排行, 本场结束, the record page, a song's cover page), opened as the app opens them on a
 * phone-sized screen: the title bar reads the page's title, its 返回 lies at the top under the status bar
 * with the page's content below the bar, and a touch on 返回 closes the page; 本场结束's 去K房大厅 goes to 娱乐.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TitleBarPagesTest {

    private static final String OPUSES = "{\"code\":0,\"data\":{\"list\":[{\"opusId\":9,\"opusName\":\"Duet\",\"player\":{\"playerId\":3,"
            + "\"nickname\":\"Kim\"}},{\"opusId\":10,\"opusName\":\"Trio\",\"player\":{\"playerId\":4,\"nickname\":\"Lee\"}}]}}";

    @Rule
    public final LocalServer server = new LocalServer().answer("/opus/hot_chorus", OPUSES).answer("/opus/my_chorus", OPUSES)
            .answer("popular_theme_list", "{\"code\":0,\"data\":{\"themeInfo\":[{\"themeType\":31,\"themeName\":\"Summer\"},"
                    + "{\"themeType\":32,\"themeName\":\"Rain\"}]}}")
            .answer("get_highest_score_opus_list_v2", "{\"code\":0,\"data\":{\"opusRank\":[{\"opusId\":31,\"opusName\":\"Moon live\","
                    + "\"playerBase\":{\"playerId\":3,\"nickname\":\"Kim\"}},{\"opusId\":32,\"opusName\":\"Moon duet\","
                    + "\"playerBase\":{\"playerId\":4,\"nickname\":\"Lee\"}}]}}")
            // room 42 has closed: its join answers 14011 with the room's finish
            .answer("/join_room", "{\"code\":14011,\"data\":{\"room_id\":42,\"close_tips\":\"房主关房了\",\"enter_cnt\":\"12\","
                    + "\"room_owner\":{\"nickname\":\"Kim\"}}}");

    /** 唱 → the 合唱 entrance → 合唱 with two opuses; then the 2015 jump's 201502 → 我的合唱 with two. */
    @Test
    public void chorusAndMyChorusShowTheirBarsOverTheirRows() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.hotChorusUrl, "/opus/hot_chorus");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.myChorusListUrl, "/opus/my_chorus");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment()
                .getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        tap(bar.getChildAt(2)); // 唱
        View[] chorus = new View[1];
        waitUntil(() -> (chorus[0] = entrance(activity, "合唱")) != null);
        tap(chorus[0]);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusMainFragment && rows(R.id.ktv_chorus_list) == 2);
        showsItsBarAndBackCloses("合唱", R.id.ktv_chorus_list, MainFragmentContainer.class);

        Map<String, String> page = new HashMap<>();
        page.put("kanchangid", "2015");
        page.put("subPageId", "201502");
        assertTrue(new ChorusJump().handle(page));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusMineFragment && rows(R.id.ktv_chorus_list) == 2);
        showsItsBarAndBackCloses("我的合唱", R.id.ktv_chorus_list, MainFragmentContainer.class);
    }

    /** The 2004 jump → 主题 with two themes. */
    @Test
    public void themeListShowsItsBarOverItsRows() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        Map<String, String> page = new HashMap<>();
        page.put("kanchangid", "2004");
        assertTrue(new ThemeListJump().handle(page));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ThemeListFragment && rows(R.id.ktv_theme_list) == 2);
        showsItsBarAndBackCloses("主题", R.id.ktv_theme_list, MainFragmentContainer.class);
    }

    /** A song's detail → 推荐, whose 更多用户排行 (RecommendRankingFragment 447) opens 用户排行 with the song's two opuses. */
    @Test
    public void userRankingShowsItsBarOverItsRows() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.highestScoreOpusListV2Url,
                "http://karaoke.example/json/v2/opus/get_highest_score_opus_list_v2");
        SongDetailFragment detail = songDetail();
        waitUntil(() -> detail.getSwipeDelegate2().getViewPage().getAdapter().getCount() == 4);
        KtvSwipeDelegate tabs = detail.getSwipeDelegate2();
        tabs.getTabView().getTabItemView(2).performClick();
        waitUntil(() -> tabs.getFragment(2) instanceof RecommendRankingFragment && tabs.getFragment(2).getView() != null);
        View more = new View(detail.getActivity());
        more.setId(R.id.ktv_more_text);
        ((RecommendRankingFragment) tabs.getFragment(2)).handleClick(more);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FriendsRankingFragment && rows(R.id.ktv_friends_ranking_list) == 2);
        showsItsBarAndBackCloses("用户排行", R.id.ktv_friends_ranking_list, SongDetailFragment.class);
    }

    /** A listener's K room that has closed (the join answers 14011 with the room's finish): the dialog's button → 本场结束. */
    @Test
    public void theFinishPageOfAClosedRoomShowsItsBar() {
        Bundle args = new Bundle();
        args.putLong("room_id", 42L);
        open(LoopLiveRoomContainerFragment.class, args);
        finishPageOfTheClosedRoom();
        showsItsBarAndBackCloses("本场结束", R.id.ktv_kroom_finish_tips, MainFragmentContainer.class);
    }

    /**
     * 唱 → K房列表 → a 推荐 card, whose room has closed → 本场结束, whose 去K房大厅 (the page opened with
     * is_to_room_center) leaves the main screen alone on the stack, on 娱乐 with its room centre shown; its tabs still
     * answer touches.
     */
    @Test
    public void theFinishPagesWayToTheRoomCentreShowsTheMainScreenOnItsTab() {
        server.answer("/room/get_room_list", "{\"code\":0,\"data\":{\"return_num\":2,\"room_list\":[{\"room_id\":21,\"title\":\"A\"},"
                + "{\"room_id\":42,\"title\":\"B\"}]}}");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KtvMainFragment main = (KtvMainFragment) ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        tap(bar.getChildAt(2)); // 唱
        View[] rooms = new View[1];
        waitUntil(() -> (rooms[0] = entrance(activity, "K房列表")) != null);
        tap(rooms[0]);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KTVCenterFragment);
        KTVCenterFragment centre = (KTVCenterFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> centre.getFragmentByPosition(1).getView() != null);
        AbsListView cards = ((KtvPTRGridListView) centre.getFragmentByPosition(1).getView().findViewById(R.id.ktv_room_list_grid)).getRefreshableView();
        waitUntil(() -> cards.getAdapter().getCount() >= 2 && cards.getChildCount() > 0 && cards.getChildAt(0).getHeight() > 0);
        drawAndTap(((ViewGroup) cards.getChildAt(0)).getChildAt(1));
        finishPageOfTheClosedRoom();
        drawAndTap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_kroom_finish_button));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS); // the main screen selects a tab 60 ms on (400 if not yet attached)
        waitUntil(() -> main.getCurrentTab() == 1 && find(main.getChildFragmentManager(), KTVCenterFragment.class).getView().isShown());
        assertEquals(1, activity.getDelegate().getStackSize());
        tap(bar.getChildAt(2));
        waitUntil(() -> main.getCurrentTab() == 2 && find(main.getChildFragmentManager(), SongMainFragment.class).getView().isShown());
    }

    /** Room 42's dialog of its close, drawn, and its button → 本场结束. */
    private static void finishPageOfTheClosedRoom() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KRoomConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.draw(new Canvas(Bitmap.createBitmap(Math.max(1, dialog.getWidth()), Math.max(1, dialog.getHeight()), Bitmap.Config.ARGB_8888)));
        tap(dialog.findViewById(R.id.dialog_ok));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSingFinishFragment
                && "房主关房了".equals(text(FragmentLauncher.getCurrentFragment().getView(), R.id.ktv_kroom_finish_tips)));
    }

    /**
     * A song's detail → 演唱 → the accompaniment page's 开始K歌 (AccompanyPrepareFragment 1214) → the record page, recording:
     * 返回 ends the recording as the back key does.
     */
    @Test
    public void theRecordPageShowsItsBarAndItsBackEndsTheRecording() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        server.answer("/song/status", "{\"code\":0,\"data\":{\"status\":1}}").answer("/acc/hk11.mp3", "accompaniment")
                .answer("/accompany/tracker", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/hk11.mp3\"}}");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(5000000); // a microphone's pace, in silence
                return 0;
            }
        });
        drawAndTap(songDetail().getView().findViewById(R.id.ktv_sing_btn));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment
                && "开始K歌".equals(text(FragmentLauncher.getCurrentFragment().getView(), R.id.ktv_btn_accompany)));
        drawAndTap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment
                && "伴奏已就绪".equals(text(FragmentLauncher.getCurrentFragment().getView(), R.id.ktv_record_status_text)));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FragmentLauncher.getCurrentFragment().getArguments()
                .getString(KtvIntent.ACCOMPANY_FILE_PATH)), new ShadowMediaPlayer.MediaInfo(180000, 0));
        drawAndTap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_record_start_button));
        DefaultKtvService service = DefaultKtvService.getInstance();
        waitUntil(() -> service.getRecordStatus() == 5);
        showsItsBarAndBackCloses("Sun-Moon", R.id.ktv_record_status_text, SongDetailFragment.class);
        waitUntil(() -> service.getRecordStatus() != 5);
    }

    /** A link of type 31 (SongDetailJump) → the cover page of the song it names. */
    @Test
    public void theCoverPageShowsItsBar() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        KtvShareEntrance.handleEnterUrl("ktv://entry?type=31&songName=Moon&singerName=Sun&hash=hk11");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof CoverPageSongDetailFragment
                && !"正在查找伴奏…".equals(text(FragmentLauncher.getCurrentFragment().getView(), R.id.ktv_cover_song_status_text)));
        showsItsBarAndBackCloses("Moon", R.id.ktv_cover_song_singer_text, MainFragmentContainer.class);
    }

    /** The 唱 page's entrance that reads the name, once the entrances show. */
    private static View entrance(MediaActivity activity, String name) {
        ViewGroup entrances = (ViewGroup) find(activity.getSupportFragmentManager(), SongMainFragment.class).getView()
                .findViewById(R.id.ktv_entrance_recyclerView);
        for (int i = 0; i < entrances.getChildCount(); i++) {
            if (name.equals(text(entrances.getChildAt(i), R.id.ktv_song_entrance_txt))) {
                return entrances.getChildAt(i);
            }
        }
        return null;
    }

    /** Song 11's detail page (Moon by Sun), as a song's row opens it. */
    private static SongDetailFragment songDetail() {
        return open(SongDetailFragment.class, SongDetailFragment.buildArguments(new Gson().fromJson(
                "{\"songId\":11,\"songName\":\"Moon\",\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"}",
                Song.class), "test"));
    }

    private static int rows(int list) {
        return ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(list)).getAdapter().getCount();
    }

    /**
     * The current page's bar reads the title, its 返回 lies under the status bar's band and above the content, which
     * starts below the bar; the window drawn, a touch on 返回 leaves the page below on top.
     */
    private static void showsItsBarAndBackCloses(String title, int content, Class<? extends Fragment> below) {
        View page = FragmentLauncher.getCurrentFragment().getView();
        View bar = page.findViewById(R.id.ktv_common_title_bar), back = page.findViewById(R.id.ktv_common_title_back);
        assertTrue(title + " shows no title bar", bar != null && bar.isShown() && back.isShown() && back.getHeight() > 0);
        assertEquals(title, text(page, R.id.ktv_common_title_text));
        int[] b = new int[2], top = new int[2], c = new int[2];
        bar.getLocationInWindow(top);
        back.getLocationInWindow(b);
        page.findViewById(content).getLocationInWindow(c);
        int band = DeviceUtils.getStatusBarHeight(page.getContext());
        assertTrue(title + ": 返回 at " + b[1] + " (band " + band + "), bar's foot at " + (top[1] + bar.getHeight()) + ", content at " + c[1],
                b[1] >= band && b[1] + back.getHeight() <= top[1] + bar.getHeight() && top[1] + bar.getHeight() <= c[1]);
        drawAndTap(back);
        waitUntil(() -> below.isInstance(FragmentLauncher.getCurrentFragment()));
    }

    /** The view's window drawn, as a phone draws it, then a finger's touch on the view. */
    private static void drawAndTap(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
