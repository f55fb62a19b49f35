package com.zaltatro.ktv.android.playopus;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog;
import com.zaltatro.ktv.android.common.helper.PageLauncher;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.delegate.PlayOpusCompetitionInfoDelegate;
import com.zaltatro.ktv.android.relation.activity.RelationTopicListFragment;
import com.zaltatro.ktv.android.zone.activity.AlbumViewPagerFragment;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * An opus of a list opened through PageLauncher asks the server for its info and shows its comments;
 * its song's area rank and the singer's live room come from the area-rank request.
 * A shared comment link opens the comments alone; comments and praises stay when the app comes back.
 * The opus plays what the tracker answers for its hash.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayOpusPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("get_opusinfo_v04", "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":9,\"opusName\":\"Duet live\","
                    + "\"opusHash\":\"h9\",\"status\":1,\"songId\":11,\"player\":{\"playerId\":3,\"nickname\":\"Kim\"}}}}")
            .answer("comment_list/v03", "{\"code\":0,\"data\":{\"commentList\":[{\"commentId\":1,\"content\":\"Nice one\"}]}}")
            .answer("praise/list", "{\"code\":0,\"data\":[{\"praiseTime\":1,\"playerBase\":{\"playerId\":4,\"nickname\":\"Bo\"}}]}")
            .answer("opus/area_rank", "{\"code\":0,\"data\":{\"rankText\":\"No.3 in Lanzhou\",\"songId\":11,"
                    + "\"roomContext\":\"Kim sings live now\",\"roomId\":8,\"playerId\":3}}");

    /** The global opus player is made anew: an earlier test's may hold this opus already. */
    @Before
    public void newOpusPlayer() {
        ReflectionHelpers.setStaticField(KtvOpusGlobalPlayDelegate.class, "instance", null);
    }

    /** On Wi-Fi (mobile data asks first) the opus plays the address the tracker answers for its hash. */
    @Test
    public void opusPlaysWhatTheTrackerAnswersForItsHash() {
        server.answer("/i/?hash=h9", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/h9.m4a\"}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h9.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openOpusOnWifi();
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING);
        long at = KtvSyncService.getInstance().getPlayPositionMs();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(KtvSyncService.getInstance().getPlayPositionMs() > at);
        KtvSyncService.getInstance().stopPlay();
    }

    /**
     * With the opus playing, the opus page shows no mini bar and the main page under it does: the opus's
     * name and progress; its button pauses and resumes the opus.
     */
    @Test
    public void theMainPageShowsTheMiniBarOfThePlayingOpus() {
        server.answer("/i/?hash=h9", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/h9.m4a\"}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h9.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        openOpusOnWifi();
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING);
        Activity app = FragmentLauncher.getCurrentFragment().getActivity();
        View bar = app.findViewById(com.zaltatro.android.R.id.comm_playing_bar);
        assertTrue(bar == null || !bar.isShown());

        FragmentLauncher.getCurrentFragment().finish();
        View shown = app.findViewById(com.zaltatro.android.R.id.comm_playing_bar);
        assertTrue(shown.isShown());
        assertEquals("Duet live", ((TextView) shown.findViewById(com.zaltatro.android.R.id.playing_bar_song_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle(); // laid out: the bar stands over the main page's tabs
        assertBarOverTheTabs(app);
        SeekBar progress = (SeekBar) shown.findViewById(com.zaltatro.android.R.id.playing_bar_seeker);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return progress.getProgress() > 0;
        });
        View toggle = shown.findViewById(com.zaltatro.android.R.id.playing_bar_toggle);
        toggle.performClick();
        assertEquals(KtvServiceUtil.STATUS_PAUSED, KtvSyncService.getInstance().getPlayStatus());
        toggle.performClick();
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING);
        // the app's page made anew while the opus plays: the bar is placed over its tabs once they are laid out
        Activity again = Robolectric.buildActivity(MediaActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertBarOverTheTabs(again);
        KtvSyncService.getInstance().stopPlay();
    }

    private static void assertBarOverTheTabs(Activity app) {
        View bar = app.findViewById(com.zaltatro.android.R.id.comm_playing_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        int[] tabs = new int[2];
        app.findViewById(com.zaltatro.android.R.id.ktv_homepage_bottomBar).getLocationInWindow(tabs);
        assertTrue(at[1] + " " + bar.getHeight() + " " + tabs[1], bar.isShown() && bar.getHeight() > 0 && at[1] + bar.getHeight() <= tabs[1]);
    }

    /** A tracker that fails is the player's error, as a bad file is. */
    @Test
    public void aTrackerErrorIsThePlayersError() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.answer("/i/?hash=h9", null);
        openOpusOnWifi();
        waitUntil(() -> "作品播放失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.toString().contains("GET /i/?hash=h9"));
    }

    private static void openOpusOnWifi() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
    }

    @Test
    public void opusAsksForItsInfoAndShowsItsComments() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));
        String asked = server.requests.toString();
        assertTrue(asked, asked.contains("get_opusinfo_v04") && asked.contains("opusId=9"));
        // the title bar's back button stands at the top of the screen
        View back = FragmentLauncher.getCurrentFragment().getView().findViewById(com.zaltatro.android.R.id.ktv_common_title_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue(back.getHeight() > 0 && at[1] + back.getHeight() <= back.getRootView().getHeight() / 2);
    }

    @Test
    public void opusShowsItsAreaRankAndTheSingersLiveRoom() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.areaRankUrl, "http://karaoke.example/opus/area_rank");
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && shows(FragmentLauncher.getCurrentFragment().getView(), "No.3 in Lanzhou")
                && shows(FragmentLauncher.getCurrentFragment().getView(), "Kim sings live now"));
        String asked = server.requests.toString();
        assertTrue(asked, asked.contains("songId=11") || asked.contains("\"songId\":11"));
    }

    @Test
    public void commentsAndPraisesStayWhenTheAppComesBack() {
        ActivityController<MediaActivity> app = Robolectric.buildActivity(MediaActivity.class).setup();
        // a shared comment link (type 7), as the host app hands it to the module
        KtvModuleRouter.getModule("PlayOpusPageTest").getKtvTarget().handleEnterUrl("ktv://entry?type=7&opusid=9");
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusCommentFragment
                && shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));
        app.pause().resume();
        assertTrue(shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));

        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));
        View page = FragmentLauncher.getCurrentFragment().getView();
        ((ViewPager) page.findViewById(com.zaltatro.android.R.id.ktv_playopus_tab_container)).setCurrentItem(1, false);
        waitUntil(() -> shows(page, "Bo"));
        app.pause().resume();
        assertTrue(shows(page, "Bo"));
    }

    /** A reply link (action 4) opens the opus with the comment input up: the typed comment is sent and tops the list. */
    @Test
    public void aCommentLinkOpensTheInputAndTheCommentIsSentAndShown() {
        server.answer("add_comment/v2", "{\"code\":0,\"data\":{\"commentId\":2}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        KtvPreferences.putBoolean("comment_notice_confirmed", true);
        Robolectric.buildActivity(MediaActivity.class).setup();
        KtvModuleRouter.getModule("PlayOpusPageTest").getKtvTarget().handleEnterUrl("ktv://entry?type=0&opusid=9&action=4");
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the jump opens the page 100 ms after the module is loaded
            return ShadowDialog.getLatestDialog() instanceof CommentInputDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        // the list's first answer replaces its rows, a comment added before it among them: the comments are read first
        waitUntil(() -> shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(com.zaltatro.android.R.id.ktv_comment_input_edit)).setText("Lovely");
        input.findViewById(com.zaltatro.android.R.id.ktv_comment_input_send).performClick();
        waitUntil(() -> shows(FragmentLauncher.getCurrentFragment().getView(), "Lovely"));
        String sent = server.requests.stream().filter(r -> r.contains("add_comment/v2")).findFirst().get();
        assertTrue(sent, sent.contains("opusId=9") && sent.contains("Lovely"));
    }

    /**
     * Signed in: two comments read whole under the singer's live banner; a touch on a comment's 赞 turns its icon
     * and count and sends the praise, a second touch takes it back; a touch on the banner's close hides it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCommentsPraiseTurnsByTouchAndTheLiveBannerCloses() {
        server.answer("comment_list/v03", "{\"code\":0,\"data\":{\"commentList\":["
                + "{\"commentId\":1,\"playerId\":4,\"playerNick\":\"Cai\",\"province\":\"甘肃\",\"time\":1700000000,\"content\":\"Nice one\",\"niceCount\":7},"
                + "{\"commentId\":2,\"playerId\":6,\"playerNick\":\"Dee\",\"content\":\"Again\"},{\"commentId\":3,\"content\":\"Third\"}]}}")
                .answer("commentpraise/addpraise", "{\"code\":0,\"data\":true}");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.areaRankUrl, "http://karaoke.example/opus/area_rank");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one")
                && shows(FragmentLauncher.getCurrentFragment().getView(), "Kim sings live now"));
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = ((KtvPullToRefreshListView) page.findViewById(com.zaltatro.android.R.id.ktv_playopus_listview)).getRefreshableView();
        LocalServer.assertWholeIn(list, list.getChildAt(0));
        LocalServer.assertWholeIn(list, list.getChildAt(1));
        int[] icons = {com.zaltatro.android.R.drawable.ktv_dynamic_btn_praised_icon_hm, com.zaltatro.android.R.drawable.ktv_dynamic_btn_no_praise_icon_hm};
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // a second touch comes after the guard's 800 ms
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the praise's animation ended
            page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            LocalServer.tap(list.getChildAt(0).findViewById(com.zaltatro.android.R.id.ktv_btn_comment_praise));
            assertEquals(i == 0 ? "8" : "7", ((TextView) list.getChildAt(0).findViewById(com.zaltatro.android.R.id.ktv_txt_praise_count)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) list.getChildAt(0).findViewById(com.zaltatro.android.R.id.ktv_img_praise)).getDrawable()).getCreatedFromResId());
            String status = "status=" + (1 - i);
            waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("commentId=1") && r.contains(status)));
        }

        View banner = page.findViewById(com.zaltatro.android.R.id.ktv_playopus_live_recommend_layout);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        LocalServer.tap(banner.findViewById(com.zaltatro.android.R.id.ktv_close_img));
        int shown = banner.getVisibility();
        PlayOpusCompetitionInfoDelegate.liveRecommendClosed = false; // kept for the process: the next test's opus shows its banner
        assertEquals(View.GONE, shown);
    }

    /**
     * Signed in, a touch on a comment's text opens its menu: each of its shown rows reads its word, 复制 among them, and a
     * touch on 复制 puts the comment on the clipboard (已复制) and closes the menu.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aCommentsMenuReadsItsWordsAndCopyCopiesTheComment() {
        server.answer("comment_list/v03", "{\"code\":0,\"data\":{\"commentList\":[{\"commentId\":1,\"playerId\":4,\"content\":\"Nice one\"},"
                + "{\"commentId\":2,\"playerId\":6,\"content\":\"Again\"}]}}");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> shows(FragmentLauncher.getCurrentFragment().getView(), "Again"));
        View page = FragmentLauncher.getCurrentFragment().getView();
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(tab(page, "Nice one"));
        // a list clicks its row once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        ViewGroup rows = (ViewGroup) menu.getContentView();
        rows.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertTrue(row + " reads no word", !row.isShown() || row instanceof TextView && ((TextView) row).length() > 0);
        }
        TextView copy = (TextView) rows.findViewById(com.zaltatro.android.R.id.ktv_comment_popup_copy);
        assertEquals("复制", copy.getText().toString());
        LocalServer.assertWholeIn(rows.getRootView(), copy);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        LocalServer.tap(copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Nice one", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(!menu.isShowing());
    }

    /** A finger drag up folds the header: the tabs dock whole under the title bar and a touch on each shows its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void foldedTheTabsLieUnderTheTitleBarAndEachTouchShowsItsPage() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));
        View page = FragmentLauncher.getCurrentFragment().getView();
        Canvas screen = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        page.getRootView().draw(screen);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            MotionEvent drag = MotionEvent.obtain(start, start + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 180, 500 - 40 * Math.min(i, 10), 0);
            page.getRootView().dispatchTouchEvent(drag);
            drag.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View bar = page.findViewById(com.zaltatro.android.R.id.ktv_common_title_bar);
        ViewGroup tabs = (ViewGroup) page.findViewById(com.zaltatro.android.R.id.ktv_playopus_floattab_layout);
        int[] barAt = new int[2], tabsAt = new int[2];
        bar.getLocationInWindow(barAt);
        tabs.getLocationInWindow(tabsAt);
        assertTrue(barAt[1] + bar.getHeight() + " over " + tabsAt[1], tabsAt[1] == barAt[1] + bar.getHeight());
        ViewPager pager = (ViewPager) page.findViewById(com.zaltatro.android.R.id.ktv_playopus_tab_container);
        String[] titles = {"其他作品", "点赞", "评论"};
        int[] pages = {2, 1, 0};
        for (int i = 0; i < titles.length; i++) {
            ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            page.getRootView().draw(screen);
            LocalServer.tap(tab(tabs, titles[i]));
            assertEquals(titles[i], pages[i], pager.getCurrentItem());
        }
    }

    /**
     * Signed in at 360x640, another's opus: ⋯ → 举报 opens the report form; a reason picked, words written and 提交 touched
     * send the opus's report with its id, the reason and the words, and the page closes with 举报成功.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aReportFromTheMoreSheetGoesOutAndClosesThePage() {
        server.answer("/opus/report", "{\"code\":0,\"data\":true}");
        openTheReportOfTheOpus();
        reportAndWaitFor(1, "Lipsync", "/opus/report", "opusId=9");
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    /** A refused report keeps the form open and shows the server's message. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRefusedReportKeepsThePageAndShowsTheServersMessage() {
        server.answer("/opus/report", "{\"code\":20001,\"msg\":\"reported already\"}");
        openTheReportOfTheOpus();
        report(6, "Lipsync");
        waitUntil(() -> "reported already".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof FeedBackFragment);
    }

    /**
     * Each other kind goes to its own request with its opener's id, the reason and the words: a photo from its viewer's
     * ⋯ → 举报, a relation topic from its row's long press → 举报, a live room with the bundle its user card gives (the
     * card needs the room's socket: LiveRoomPageTest opens it there).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void eachOpenersReportGoesToItsOwnRequestWithItsId() {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.photoReportV2Url, "http://karaoke.example/photo/report");
        config.setConfigValue(KtvUrlConfigKeys.reportLiveroomUrl, "http://karaoke.example/live/report");
        config.setConfigValue(KtvUrlConfigKeys.PLAYER_ALBUM_LIST, "http://karaoke.example/album_list");
        server.answer("/album_list", "{\"code\":0,\"data\":{\"total\":2,\"albumInfo\":[{\"albumId\":31,\"playerId\":17,\"url\":\"p1.png\"},"
                + "{\"albumId\":32,\"playerId\":17,\"url\":\"p2.png\"}]}}")
                .answer("relation_topics_list", "{\"code\":0,\"data\":{\"hasNext\":0,\"list\":[{\"topicId\":870,\"playerId\":7,"
                        + "\"relationType\":1,\"playerBaseV2\":{\"nickname\":\"Mia\",\"playerId\":7}},{\"topicId\":871,\"playerId\":8,"
                        + "\"relationType\":1,\"playerBaseV2\":{\"nickname\":\"Leo\",\"playerId\":8}}]}}");
        for (String kind : new String[]{"/photo/report", "/live/report", "relation_report"}) {
            server.answer(kind, "{\"code\":0,\"data\":true}");
        }
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;

        Bundle viewer = new Bundle();
        viewer.putLong("play_id", 17L);
        viewer.putInt("album_index", 1);
        viewer.putSerializable("album_type", UserRole.GUEST);
        KtvBaseTitleFragment photos = LocalServer.open(AlbumViewPagerFragment.class, viewer);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // an empty viewer loads its photos 500 ms after it opens
        waitUntil(() -> "2/2".equals(photos.getTitleBar().getTitleText().getText().toString()) && !photos.getView().isLayoutRequested());
        photos.getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(photos.getView().findViewById(com.zaltatro.android.R.id.ktv_common_title_three_point_more));
        LocalServer.tap(tab(ReflectionHelpers.<PopupWindow>getField(photos, "morePopup").getContentView(), "举报"));
        reportAndWaitFor(0, "Blurred", "/photo/report", "albumId=32");

        Bundle square = new Bundle();
        square.putInt("fromType", 2);
        View topics = LocalServer.open(RelationTopicListFragment.class, square).getView();
        ListView list = ((KtvPullToRefreshListView) topics.findViewById(com.zaltatro.android.R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> list.getChildCount() > 2 && !list.isLayoutRequested());
        LocalServer.longPress(list.getChildAt(list.getHeaderViewsCount() + 1).findViewById(com.zaltatro.android.R.id.ktv_relation_item_bg));
        waitUntil(() -> ReflectionHelpers.<PopupWindow>getField(FragmentLauncher.getCurrentFragment(), "feedbackMenu").isShowing());
        LocalServer.tap(ReflectionHelpers.<PopupWindow>getField(FragmentLauncher.getCurrentFragment(), "feedbackMenu").getContentView()
                .findViewById(com.zaltatro.android.R.id.ktv_comment_popup_report));
        reportAndWaitFor(3, "Spam", "relation_report", "topicId=871");

        Bundle card = new Bundle();
        card.putInt("report_cate", 4);
        card.putLong("ROOM_ID", 9L);
        LocalServer.open(FeedBackFragment.class, card);
        reportAndWaitFor(6, "Rude", "/live/report", "roomId=9");
    }

    /** Reports on the open form and waits for it to close: the request of that kind carries the id, the reason and the words. */
    private void reportAndWaitFor(int reason, String words, String kind, String id) {
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FeedBackFragment);
        Fragment form = FragmentLauncher.getCurrentFragment();
        report(reason, words);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() != form);
        // a form's "key=value" or a signed body's "key":value
        String sent = server.requests.stream().filter(r -> r.contains(kind)).findFirst().get().replace("\"", "").replace(':', '=');
        assertTrue(sent, sent.contains(id) && sent.contains("reportType=" + reason) && sent.contains("contents=" + words));
    }

    private void openTheReportOfTheOpus() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.opusReportV2Url, "http://karaoke.example/opus/report");
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.getPlayerInfo().playerId = 5L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        PageLauncher.openPlayOpus(new Gson().fromJson("{\"opusId\":9,\"opusName\":\"Duet\"}", OpusBaseInfo.class));
        waitUntil(() -> shows(FragmentLauncher.getCurrentFragment().getView(), "Nice one"));
        View page = FragmentLauncher.getCurrentFragment().getView();
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(page.findViewById(com.zaltatro.android.R.id.ktv_common_title_three_point_more));
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil(() -> !sheet.isLayoutRequested());
        sheet.draw(new Canvas(Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap((View) tab(sheet, "举报").getParent());
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FeedBackFragment);
    }

    /** On the report form: touches the reason of that index, writes the words and touches 提交. */
    private static void report(int reason, String words) {
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView reasons = (ListView) page.findViewById(com.zaltatro.android.R.id.ktv_kroom_list);
        waitUntil(() -> reasons.getChildCount() > reason && !reasons.isLayoutRequested());
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(reasons.getChildAt(reason));
        // a list clicks its row once the row's pressed state has shown
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        waitUntil(() -> {
            ImageButton check = (ImageButton) reasons.getChildAt(reason).findViewById(com.zaltatro.android.R.id.iv_selected);
            return check.isShown() && check.getDrawable() != null && check.getWidth() > 0;
        });
        EditText content = (EditText) page.findViewById(com.zaltatro.android.R.id.ktv_kroom_report_content);
        LocalServer.tap(content);
        content.setText(words);
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        LocalServer.tap(page.findViewById(com.zaltatro.android.R.id.ktv_kroom_report_ok));
    }

    private static View tab(View view, String title) {
        View found = view instanceof TextView && ((TextView) view).getText().toString().startsWith(title) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = tab(((ViewGroup) view).getChildAt(i), title);
        }
        return found;
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text);
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
