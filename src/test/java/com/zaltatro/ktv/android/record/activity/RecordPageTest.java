package com.zaltatro.ktv.android.record.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.dynamic.DynamicMainPageTest;
import com.zaltatro.ktv.android.record.helper.RecordBottomBarDelegate;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

/**
 * The record page as the accompaniment page opens it (song and accompaniment file): its bottom bar
 * (RecordBottomBarDelegate) records again on 重唱, and 完成 shows the minimum-time tip before 10 s
 * are sung and saves the take after. At 360x640 its controls are on screen, the lyric tip hidden or shown,
 * and take a finger's taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecordPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void theBarRecordsAgainAndCompletesOnlyAfterTheMinimumTime() throws Exception {
        AtomicBoolean singing = microphone();
        RecordFragment record = openRecordPage();
        View page = record.getView();
        DefaultKtvService service = DefaultKtvService.getInstance();
        assertControlsOnScreen(page); // the lyric tip hidden, then shown
        RecordBottomBarDelegate bar = ReflectionHelpers.getField(record, "bottomBar");
        bar.setLyricTip("下一句");
        bar.setLyricTipVisible(true);
        assertControlsOnScreen(page);
        bar.setLyricTipVisible(false);

        LocalServer.tap(page.findViewById(R.id.ktv_record_start_button));
        tap(page, R.id.ktv_record_complete_layout);
        TextView tip = (TextView) page.findViewById(R.id.ktv_headphones_tips);
        assertTrue(tip.isShown());
        assertEquals("唱满10秒才能完成哦", tip.getText().toString());
        assertEquals("录制中", ((TextView) page.findViewById(R.id.ktv_record_status_text)).getText().toString());

        singing.set(true);
        waitUntil(() -> service.getRecordPositionMs() > 2000);
        singing.set(false);
        tap(page, R.id.ktv_record_repeate_layout);
        confirm();
        assertTrue("recording starts again", service.getRecordPositionMs() < 2000 && service.getRecordStatus() == 5);

        singing.set(true);
        waitUntil(() -> { // the page looks at the time sung every 500 ms and then shows 完成 as it is (not greyed)
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return service.getRecordPositionMs() > 10500 && page.findViewById(R.id.ktv_record_record_done_txt).getAlpha() == 1f;
        });
        singing.set(false);
        tap(page, R.id.ktv_record_complete_layout);
        confirm();
        assertEquals("已提前结束录制", ((TextView) page.findViewById(R.id.ktv_record_status_text)).getText().toString());
        List<LocalSongInfo> songs = LocalSongDao.getInstance(RuntimeEnvironment.getApplication()).getAllLocalSongList();
        assertEquals(1, songs.size());
        byte[] take = Files.readAllBytes(new File(songs.get(0).getRecordPath()).toPath());
        assertEquals("RIFF", new String(take, 0, 4, "UTF-8"));
        assertTrue(take.length > 44 + 44100 * 2 * 10 && take[44] == 7 && take[take.length - 1] == 7);
    }

    /**
     * 开始录制 touched while a 动态 post's opus plays (动态 → 热门 → the post's picture, on Wi-Fi) stops the opus,
     * and the page records over its accompaniment.
     */
    @Test
    public void startingToRecordStopsTheOpusOfTheDynamicFeed() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server.answer("/i/?hash=h911", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/h911.m4a\"}}")
                .answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":["
                        + "{\"feedId\":61,\"opusBaseInfo\":{\"opusId\":911,\"status\":1,\"opusName\":\"Rain\",\"opusHash\":\"h911\"}},"
                        + "{\"feedId\":62,\"opusBaseInfo\":{\"opusId\":912,\"status\":1,\"opusName\":\"Snow\",\"opusHash\":\"h912\"}}]}}");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/h911.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        microphone();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ListView posts = DynamicMainPageTest.openHotFeed(activity).getRefreshableView();
        waitUntil(() -> posts.getChildCount() > posts.getHeaderViewsCount() + 1);
        drawWindow(posts);
        LocalServer.tap(posts.getChildAt(posts.getHeaderViewsCount() - posts.getFirstVisiblePosition()).findViewById(R.id.ktv_dynamic_parent_user_img));
        KtvOpusGlobalPlayDelegate opus = KtvOpusGlobalPlayDelegate.getInstance(activity);
        waitUntil(() -> opus.getPlayStatus() == 5);

        View page = openRecordPage().getView();
        drawWindow(page);
        LocalServer.tap(page.findViewById(R.id.ktv_record_start_button));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(7, opus.getPlayStatus());
        assertEquals("录制中", ((TextView) page.findViewById(R.id.ktv_record_status_text)).getText().toString());
        DefaultKtvService service = DefaultKtvService.getInstance();
        assertTrue(service.getPlayStatus() == 5 && service.getRecordStatus() == 5);
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // back leaves the page, which ends its recording
            page.getRootView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        waitUntil(() -> service.getRecordStatus() != 5);
    }

    /**
     * The microphone as the recorder reads it, at a microphone's pace on the wall clock (SystemClock.sleep
     * would move the page's clock on): silence until singing is set, then a voice of 7s. A recording left
     * running reads Robolectric's own source, which answers at once, and fills the disk for the later tests.
     */
    private static AtomicBoolean microphone() {
        AtomicBoolean singing = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(5000000);
                if (!singing.get()) {
                    return 0;
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        return singing;
    }

    /** The record page as the accompaniment page opens it: song 11 (hash hk11) with its accompaniment file of 3 minutes. */
    private static RecordFragment openRecordPage() throws Exception {
        File accompaniment = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hk11.mp3");
        Files.write(accompaniment.toPath(), new byte[]{1});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(accompaniment.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        SongInfo song = new SongInfo();
        song.setSongId(11);
        song.setHashKey("hk11");
        Bundle args = new Bundle();
        args.putParcelable(KtvIntent.songInfoExtra, song);
        args.putString(KtvIntent.ACCOMPANY_FILE_PATH, accompaniment.getPath());
        return open(RecordFragment.class, args);
    }

    private static void drawWindow(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The title, the status, 开始录制 and the bar's four buttons lie on the 360x640 screen with their size. */
    private static void assertControlsOnScreen(View page) {
        LocalServer.settles();
        for (int id : new int[]{R.id.ktv_common_title_text, R.id.ktv_record_status_text, R.id.ktv_record_start_button,
                R.id.ktv_record_repeate_layout, R.id.ktv_record_effect_layout, R.id.ktv_record_complete_layout,
                R.id.ktv_record_acc_tone_layout}) {
            View view = page.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = page.getResources().getResourceEntryName(id) + " at " + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= 640);
        }
    }

    /** The latest dialog's positive button (重录, 结束): its answer is handed on through the main looper. */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the bar, with no earlier tap counting as a repeat (AppStatHelper keeps the last one). */
    private static void tap(View page, int id) {
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        LocalServer.tap(page.findViewById(id));
    }
}
