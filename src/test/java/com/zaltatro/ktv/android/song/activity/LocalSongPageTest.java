package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.RecordPlayFragment;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.dao.LocalSongDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The me tab's local recordings page: a recording kept as the K room keeps it shows by its file, and its delete removes it;
 * 重唱 of a recording opens the sing preparation titled with its song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocalSongPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/v1/user_info", "{\"status\":1,\"userId\":42}")
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":42}}}");

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void keptRecordingShowsByItsFileAndIsDeleted() {
        ListView list = openLocalSongs(null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("kroom_1.m4a", ((TextView) row.findViewById(R.id.ktv_local_song_name)).getText().toString());

        findText(row, " 删除 ").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ktv_dialog_confirm).performClick();
        waitUntil(() -> LocalSongDao.getInstance(KGCommonApplication.getContext()).getAllLocalSongList().isEmpty());
    }

    /** 重唱 of a recording of a downloaded song: the preparation page is titled "singer-song" from the song table. */
    @Test
    public void resingTitlesThePreparationWithTheSong() {
        SongInfo song = new SongInfo();
        song.setSongId(11);
        song.setSongName("Moon");
        song.setSongNameWithTag("Moon");
        song.setSingerName("Sun");
        song.setHashKey("hash1");
        LocalDbHelper.syncSongInfo(song);
        ListView list = openLocalSongs(song);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ktv_local_song_resing).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && "Sun-Moon".equals(((TextView)
                FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_text)).getText().toString()));
        LocalDbHelper.deleteSong(11); // the song table outlives the test
    }

    /** A recording touched opens its 试听 page, whose back control, touched, closes it. */
    @Test
    public void recordingOpensItsPlayPageWhoseBackCloses() {
        ListView list = openLocalSongs(null);
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());
        tap(list.getChildAt(list.getHeaderViewsCount()));
        // a list clicks its row once the row's pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordPlayFragment);
        tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LocalSongTitleFragment);
    }

    /** 我的's head pager, swiped by a finger, shows its second page and back; there 本地作品 opens the local recordings. */
    @Test
    public void headPagerSwipesToLocalWorksAndBack() {
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        FragmentManager fm = activity.getSupportFragmentManager();
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView().isShown());
        ViewPager pager = (ViewPager) find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_view_pager);
        swipe(pager, -1);
        assertEquals(pager.getWidth(), pager.getScrollX());
        swipe(pager, 1);
        assertEquals(0, pager.getScrollX());
        swipe(pager, -1);
        assertEquals(1, pager.getCurrentItem());
        tap(pager.findViewById(R.id.ktv_zone_home_local_song));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LocalSongTitleFragment);
    }

    /** A finger's swipe across the view's middle (left for direction -1), down, moves and up through its window; the page then settles. */
    private static void swipe(View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * (direction < 0 ? 0.8f : 0.2f);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(start, start + i * 10, action, from + direction * view.getWidth() * 0.06f * i, y, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // the display's frames: each draws the window, and the pager's scroll moves on as it is drawn
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.getRootView().draw(screen);
        }
    }

    /** The local recordings page with one recording kept as the K room keeps it (of the song, if given). */
    private static ListView openLocalSongs(SongInfo song) {
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        LocalDbHelper.insertLocalSong(42, "hash1", 10, 1000, 0, 0, 0, 0f, 80f, 0, 0, 1L, "/rec/kroom_1.m4a", 0, "",
                0L, 0L, "", OpusType.KROOM.getValue(), 0L, 0L, 0, 0L, 80, "hash1", "", "", 0, 0, 0, 0, 0, "", song, null, "");
        FragmentManager fm = activity.getSupportFragmentManager();
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView() != null);
        // the entry sits on the head pager's second page, which the pager puts in when swiped to
        ViewPager entries = (ViewPager) find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_home_view_pager);
        ((View) entries.getAdapter().instantiateItem(entries, 1)).findViewById(R.id.ktv_zone_home_local_song).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LocalSongTitleFragment);
        ListView list = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return list;
    }
}
