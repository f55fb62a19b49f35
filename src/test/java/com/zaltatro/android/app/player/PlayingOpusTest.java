package com.zaltatro.android.app.player;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.drag;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.framework.service.misc.PlaybackNotificationManager;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.android.song.activity.SongsNewRecFragment;
import com.zaltatro.ktv.android.taskcenter.TaskCenterFragment;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeOpusFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;
import com.zaltatro.ktv.framework.service.KtvSyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * An opus played as a user plays one, at 360x640: 我的 → 作品 → the first of three works (40 s each) on Wi-Fi, its page's
 * back leading to 我的 with the mini bar of the playing opus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayingOpusTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/guest_info", "{\"status\":1,\"nickname\":\"Yun\"}")
            .answer("del_opus", "{\"code\":0,\"data\":true}");

    private static final String[] NAMES = {"Jiangnan Spring Rain", "Xiaoxingyun", "Houlai"};

    /** The notification manager is made anew on this test's app, as a new process makes it: an earlier test's holds that test's app. */
    @Before
    public void newNotificationManager() {
        ReflectionHelpers.setStaticField(PlaybackNotificationManager.class, "instance", null);
    }

    @After
    public void stop() {
        KtvSyncService.getInstance().stopPlay();
    }

    /** 我的 → 作品 → the first of three works, playing; the activity. */
    private Activity playTheFirstWork() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.opus8OpusListV2, server.url("/zone_opus_list"));
        server.answerEach("get_opusinfo_v04", asked -> {
            int i = asked.contains("opusId=2") ? 2 : asked.contains("opusId=3") ? 3 : 1;
            return "{\"code\":0,\"data\":{\"baseInfo\":{\"opusId\":" + i + ",\"opusName\":\"" + NAMES[i - 1] + "\",\"opusHash\":\"h" + i
                    + "\",\"status\":1,\"player\":{\"playerId\":6,\"nickname\":\"Yun\"}}}}";
        });
        StringBuilder works = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            works.append(i == 1 ? "" : ",").append("{\"baseInfo\":{\"opusId\":").append(i)
                    .append(",\"opusName\":\"").append(NAMES[i - 1]).append("\",\"opusHash\":\"h").append(i)
                    .append("\",\"player\":{\"playerId\":6,\"nickname\":\"Yun\",\"headImg\":\"").append(server.url("/head.png")).append("\"}}}");
            server.answer("/i/?hash=h" + i, "{\"code\":0,\"data\":{\"url\":\"" + server.url("/opus/h" + i + ".m4a") + "\"}}");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h" + i + ".m4a")), new ShadowMediaPlayer.MediaInfo(40000, 500));
        }
        server.answer("/zone_opus_list", "{\"code\":0,\"data\":{\"count\":3,\"opusInfo\":[" + works + "]}}");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        waitUntil(() -> find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView() != null);
        MainUserHomeFragment me = find(activity.getSupportFragmentManager(), MainUserHomeFragment.class);
        int tab = 0;
        while (!(me.getFragmentByPosition(tab) instanceof ZoneHomeOpusFragment)) {
            tab++;
        }
        View worksTab = me.getSwipeDelegate2().getTabItemView(tab);
        waitUntil(() -> worksTab.isShown() && !worksTab.isLayoutRequested());
        draw(worksTab);
        tap(worksTab);
        ListView list = ((KtvPTRGridListView) me.getFragmentByPosition(tab).getView().findViewById(R.id.ktv_zone_home_opus_list)).getRefreshableView();
        waitUntil(() -> list.getCount() > 2);
        // the finger pushes the home's header up to the works
        draw(list);
        pushUp(list);
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount() && !list.isLayoutRequested()
                && ((ViewGroup) list.getChildAt(list.getHeaderViewsCount())).getChildAt(0).isShown());
        draw(list);
        tap(((ViewGroup) list.getChildAt(list.getHeaderViewsCount())).getChildAt(0));
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the opus's stream prepares
            return FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                    && KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING;
        });
        return activity;
    }

    /** The opus page's back touched: 我的 under it, with the mini bar, drawn. */
    private static View backToMe(Activity activity) {
        View opusPage = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> !opusPage.isLayoutRequested());
        draw(opusPage);
        tap(opusPage.findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer
                && activity.findViewById(R.id.comm_playing_bar) != null && activity.findViewById(R.id.comm_playing_bar).isShown()
                && !activity.findViewById(R.id.comm_playing_bar).isLayoutRequested());
        View bar = activity.findViewById(R.id.comm_playing_bar);
        draw(bar);
        return bar;
    }

    /** A finger's drag of 300 px up from the view's centre, in ten moves through its window. */
    private static void pushUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y - 30 * Math.min(i, 10), 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Back on 我的 from the opus page, the mini bar shows the opus's name whole and its progress inside the bar, moving
     * with the playback; its toggle pauses and resumes the opus.
     */
    @Test
    public void theMiniBarShowsTheNameAndTheMovingProgressInsideIt() {
        View bar = backToMe(playTheFirstWork());
        TextView name = (TextView) bar.findViewById(R.id.playing_bar_song_name);
        SeekBar progress = (SeekBar) bar.findViewById(R.id.playing_bar_seeker);
        assertEquals("Jiangnan Spring Rain", name.getText().toString());
        assertTrue(name.getWidth() + " px for the name", name.getWidth() >= name.getPaint().measureText("Jiangnan Spring Rain"));
        assertWholeIn(bar, name);
        assertWholeIn(bar, progress);
        int at = progress.getProgress();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(at + " then " + progress.getProgress(), progress.getProgress() > at);
        draw(bar);
        tap(bar.findViewById(R.id.playing_bar_toggle));
        assertEquals(KtvServiceUtil.STATUS_PAUSED, KtvSyncService.getInstance().getPlayStatus());
        draw(bar);
        tap(bar.findViewById(R.id.playing_bar_toggle));
        waitUntil(() -> KtvSyncService.getInstance().getPlayStatus() == KtvServiceUtil.STATUS_PLAYING);
    }

    /**
     * 我的 → 任务 with the opus playing, six tasks answered: the page dragged to its end brings its last row, 任务 (the
     * download of the douge app), whole above the mini bar, and a touch at its centre starts that download.
     */
    @Test
    public void theTaskCentresLastRowScrollsClearOfTheMiniBar() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.taskListV2Url, server.url("/task_list_v2"));
        StringBuilder tasks = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            tasks.append(i == 0 ? "" : ",").append("{\"taskName\":\"去唱歌\",\"taskType\":5,\"taskDesc\":\"唱一首歌\",\"flowers\":5}");
        }
        server.answer("/task_list_v2", "{\"code\":0,\"data\":{\"changDownloadUrl\":\"" + server.url("/douge.apk") + "\",\"taskList\":[" + tasks + "]}}");
        View bar = backToMe(playTheFirstWork());
        // the finger pulls 我的's header, pushed up to the works, down again to its 任务
        drag(bar.getRootView().findViewById(R.id.ktv_zone_home_scrollable), 300);
        tap(bar.getRootView().findViewById(R.id.ktv_zone_home_task));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof TaskCenterFragment);
        View page = FragmentLauncher.getCurrentFragment().getView(), last = page.findViewById(R.id.ktv_task_foot);
        waitUntil(() -> last.isShown() && !page.isLayoutRequested());
        for (int i = 0; i < 3; i++) {
            drag(page.findViewById(R.id.ktv_task_main), -400);
        }
        int[] row = new int[2], at = new int[2];
        last.getLocationInWindow(row);
        bar.getLocationInWindow(at);
        assertTrue("the last row at " + row[1] + " (" + last.getHeight() + " px), the bar at " + at[1], bar.isShown() && row[1] + last.getHeight() <= at[1]);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the page drops a tap within 500 ms of the last
        tap(last);
        assertTrue(ShadowToast.showedToast("正在下载斗歌，安装完成后请打开"));
        assertTrue(FragmentLauncher.getCurrentFragment() instanceof TaskCenterFragment);
    }

    /**
     * 我的 → 唱 → a song's row with the opus playing: the song's page shows its seven foot buttons and its 一起唱 strip (two
     * chorus opuses, Mio's and Ora's) whole above the mini bar, and so once the bar's toggle has paused the opus; a touch
     * at each name's centre opens that name's opus, and one at 演唱's centre then opens that song's prepare page.
     */
    @Test
    public void aSongsPageKeepsItsFootButtonsAboveTheMiniBar() {
        server.answer("get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":11,\"songName\":\"Moon\","
                + "\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"}]}}")
                .answer("relevant_chorus", "{\"code\":0,\"data\":{\"type\":1,\"opusRank\":[{\"opusId\":2,\"opusHash\":\"h2\",\"playerBase\":"
                        + "{\"playerId\":7,\"nickname\":\"Mio\"}},{\"opusId\":3,\"opusHash\":\"h3\",\"playerBase\":{\"playerId\":8,\"nickname\":\"Ora\"}}]}}");
        MediaActivity activity = (MediaActivity) playTheFirstWork();
        View bar = backToMe(activity);
        tap(((ViewGroup) ((ViewGroup) bar.getRootView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(2)); // 唱
        ListView[] songs = new ListView[1];
        waitUntil(() -> (songs[0] = ((KtvPullToRefreshListView) find(activity.getSupportFragmentManager(), SongsNewRecFragment.class).getView()
                .findViewById(R.id.ktv_content_list)).getRefreshableView()).getChildAt(0).findViewById(R.id.ktv_song_name) != null && !songs[0].isLayoutRequested());
        draw(bar);
        tap(songs[0].getChildAt(0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a list clicks its row once the row has shown pressed
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        for (int status : new int[] {KtvServiceUtil.STATUS_PLAYING, KtvServiceUtil.STATUS_PAUSED}) {
            waitUntil(() -> bar.isShown() && !page.isLayoutRequested() && !bar.isLayoutRequested());
            draw(page);
            int[] button = new int[2], at = new int[2];
            bar.getLocationInWindow(at);
            for (View shown : new View[] {page.findViewById(R.id.ktv_practice_btn), page.findViewById(R.id.ktv_sing_part_btn),
                    page.findViewById(R.id.ktv_chorus_btn), page.findViewById(R.id.ktv_lead_chorus_btn), page.findViewById(R.id.ktv_pk_btn),
                    page.findViewById(R.id.ktv_kroom_btn), page.findViewById(R.id.ktv_sing_btn), named(page, "Mio"), named(page, "Ora")}) {
                shown.getLocationInWindow(button);
                assertTrue(shown + " at " + button[1] + " (" + shown.getHeight() + " px), the bar at " + at[1],
                        shown.isShown() && shown.getHeight() > 0 && button[1] >= 0 && button[1] + shown.getHeight() <= at[1]);
            }
            if (status == KtvServiceUtil.STATUS_PLAYING) {
                tap(bar.findViewById(R.id.playing_bar_toggle));
                assertEquals(KtvServiceUtil.STATUS_PAUSED, KtvSyncService.getInstance().getPlayStatus());
            }
        }
        for (String name : new String[] {"Mio", "Ora"}) {
            draw(page);
            tap(named(page, name));
            waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
            assertEquals(name.equals("Mio") ? 2 : 3, ((PlayOpusFragment) FragmentLauncher.getCurrentFragment()).getOpusId());
            backToSong(page);
        }
        tap(page.findViewById(R.id.ktv_sing_btn));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && "Sun-Moon".equals(((TextView)
                FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_text)).getText().toString()));
    }

    /** The shown view of the page that reads the words, once it is there. */
    private static View named(View page, String words) {
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            found.clear();
            page.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).isShown();
        });
        return found.get(0);
    }

    /** The opus page's back touched once it is laid out: the song's page under it again, laid out. */
    private static void backToSong(View song) {
        View opusPage = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> !opusPage.isLayoutRequested());
        draw(opusPage);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the page drops a tap within 800 ms of the last
        tap(opusPage.findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment && !song.isLayoutRequested());
    }

    /** The player notification's words, as its content view shows them: "" when none is posted. */
    private static String notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder words = new StringBuilder();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            View view = n.contentView == null ? new View(RuntimeEnvironment.getApplication()) : n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
            ArrayList<View> texts = new ArrayList<>();
            view.findViewsWithText(texts, " - ", View.FIND_VIEWS_WITH_TEXT);
            for (View text : texts) {
                words.append(((TextView) text).getText());
            }
        }
        return words.toString();
    }

    /**
     * The app's player notification shows the playing opus's singer and name beside the singer's head (a picture the
     * phone keeps from an earlier play), stays through a pause, follows the next opus, and goes when the owner deletes
     * the playing opus.
     */
    @Test
    public void theNotificationShowsThePlayingOpusAndFollowsIt() throws Exception {
        File head = new File(KtvConfig.cacheDir + "notify_head.png");
        head.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(head)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Activity activity = playTheFirstWork();
        waitForNotification("Yun - Jiangnan Spring Rain");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shadowOf(manager).getAllNotifications().get(0).contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("K歌", ((TextView) shown.findViewById(R.id.playback_notification_title)).getText().toString());
        ImageView picture = (ImageView) shown.findViewById(R.id.playback_notification_image);
        assertTrue("the singer's head shows", picture.getVisibility() == View.VISIBLE && picture.getDrawable() != null);
        View bar = backToMe(activity);
        tap(bar.findViewById(R.id.playing_bar_toggle));
        assertEquals(KtvServiceUtil.STATUS_PAUSED, KtvSyncService.getInstance().getPlayStatus());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Yun - Jiangnan Spring Rain", notification());
        draw(bar);
        tap(bar.findViewById(R.id.playing_bar_next));
        waitForNotification("Yun - Xiaoxingyun");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Yun - Xiaoxingyun", notification());
        // the bar's body opens the playing opus, whose owner deletes it from the ⋯ sheet
        draw(bar);
        tap(bar.findViewById(R.id.playing_bar_song_name));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment
                && ((PlayOpusFragment) FragmentLauncher.getCurrentFragment()).getOpusInfo() != null);
        View opusPage = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> !opusPage.isLayoutRequested());
        draw(opusPage);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the page drops a tap within 800 ms of the last
        tap(opusPage.findViewById(R.id.ktv_common_title_three_point_more));
        waitUntil(() -> inTheDialog("删除") != null && inTheDialog("删除").isShown());
        draw(inTheDialog("删除"));
        tap((View) inTheDialog("删除").getParent());
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.ktv_playopus_delete);
        waitUntil(() -> delete.isShown() && !delete.isLayoutRequested());
        draw(delete);
        tap(delete);
        waitForNotification("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", notification());
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("del_opus") && r.contains("opusId=2")));
    }

    /** The view of the latest dialog that reads the words. */
    private static View inTheDialog(String words) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the app's clock a fifth of a second at a time until the player notification reads the words. */
    private static void waitForNotification(String words) {
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return words.equals(notification());
        });
    }
}
