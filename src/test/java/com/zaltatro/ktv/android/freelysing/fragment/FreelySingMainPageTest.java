package com.zaltatro.ktv.android.freelysing.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvFileErrorService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 随心唱 as the song tab's entrance opens it on a phone screen: the page shows the server's song as a
 * card with the first-use guide laid over it, and the sing button below; a tap puts the guide away,
 * the next opens the record page for the song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FreelySingMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/freely/types", "{\"code\":0,\"data\":{\"list\":[{\"type\":\"80\",\"desc\":\"80后\"}]}}")
            .answer("/freely/songs", "{\"code\":0,\"data\":{\"hasNextPage\":0,\"list\":[{\"krcText\":\"Moon\","
                    + "\"songInfo\":{\"songId\":7,\"songName\":\"Moon\",\"singerName\":\"Sun\"}}]}}");

    @Test
    public void theSongCardShowsUnderItsGuideAndTheSingButton() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.freelySingRecommendAgeTypeListUrl, "/freely/types");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.freelySingRecommendSongListUrl, "/freely/songs");
        Bundle args = new Bundle();
        args.putBoolean("isNewUser", true);
        args.putInt("comeFrom", 1);
        FreelySingMainFragment page = open(FreelySingMainFragment.class, args);
        View guide = page.getView().findViewById(R.id.ktv_freely_sing_guide_layout);
        RecyclerView songs = page.getView().findViewById(R.id.ktv_rec_song_list);
        waitUntil(() -> guide.isShown() && songs.getChildCount() == 1);
        assertTrue("the page is laid out without end", LocalServer.settles());

        View card = songs.getChildAt(0);
        assertEquals("Moon", ((TextView) card.findViewById(R.id.ktv_rec_song_name)).getText().toString());
        View cover = page.getView().findViewById(R.id.ktv_freely_sing_guide_view);
        assertEquals(card.getWidth(), cover.getWidth());
        assertEquals(card.getHeight(), cover.getHeight());
        assertOnScreen(cover);
        View sing = page.getView().findViewById(R.id.ktv_sing_text);
        assertOnScreen(sing);
        sing.performClick();
        assertFalse(guide.isShown());

        // 演唱 again opens the record page for the card's song: its back button, card and record button fit.
        sing.performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FreelySingRecordFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View record = FragmentLauncher.getCurrentFragment().getView();
        assertTrue("the record page is laid out without end", LocalServer.settles());
        assertEquals("Moon", ((TextView) record.findViewById(R.id.ktv_song_name)).getText().toString());
        assertOnScreen(record.findViewById(R.id.ktv_common_title_back));
        assertOnScreen(record.findViewById(R.id.ktv_content));
        assertOnScreen(record.findViewById(R.id.ktv_timer_progress));
    }

    /**
     * 演唱 downloads the song's clip (its address from the tracker), and the record page finds it, plays it and records the
     * voice; 完成 on the ring merges
     * the take (the voice sung after the clip's 5 s lead-in) and plays it back with 发布 shown; 完成 touched (signed in)
     * returns to the 随心唱 page that opened the record page, which starts the take's upload: 继续上传 sends the chunks
     * of the opus's file, made from the take, and publishes it; the row reads 上传完成 and its 试听 opens the opus.
     */
    @Test
    public void aFinishedTakeIsMergedPlayedBackAndUploadedFromThePageThatOpenedIt() throws Exception {
        FreelySingMainFragment page = singTheClip();
        View page2 = FragmentLauncher.getCurrentFragment().getView();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS); // the clip plays 12 s: 5 s lead-in, 7 s sung
        page2.findViewById(R.id.ktv_timer_progress).performClick();
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return page2.findViewById(com.zaltatro.common.R.id.ktv_complete_text).isShown() && KtvFileErrorService.getInstance().getPlayStatus() == 5;
        });
        assertFalse(page2.findViewById(R.id.ktv_loading_text).isShown());
        byte[] take = Files.readAllBytes(new File(KtvConfig.freelySingRecordPath).toPath());
        assertEquals("RIFF", new String(take, 0, 4, "UTF-8"));
        assertTrue(take.length > 44 + 44100 * 2 * 5);
        for (int i = 44; i < take.length; i++) {
            assertEquals(7, take[i]);
        }
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t42");
        page2.getRootView().draw(new Canvas(Bitmap.createBitmap(page2.getRootView().getWidth(), page2.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // the record page drops a touch within 500 ms of the ring's
        LocalServer.tap(page2.findViewById(com.zaltatro.common.R.id.ktv_complete_text));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // the upload's 当前为移动网络
        assertSame(page, FragmentLauncher.getCurrentFragment());
        assertEquals(2, ((AbsFrameworkActivity) page.getActivity()).getDelegate().getStackSize()); // the main page and 随心唱
        assertEquals("Moon", ((TextView) page.getView().findViewById(R.id.ktv_upload_songname)).getText().toString());

        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.imageUploadChunk, "/upload/chunk");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.opusShareV05Url, "/opus/share");
        server.answer("/upload/chunk", "{\"status\":1,\"data\":{\"filename\":\"take7\"}}")
                .answer("/opus/share", "{\"code\":0,\"data\":{\"opusId\":77,\"opusHash\":\"oh77\"}}");
        View traffic = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> go = new ArrayList<>();
        traffic.findViewsWithText(go, "继续上传", View.FIND_VIEWS_WITH_TEXT);
        traffic.draw(new Canvas(Bitmap.createBitmap(traffic.getWidth(), traffic.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(go.get(0));
        TextView state = page.getView().findViewById(R.id.ktv_upload_msg);
        waitUntil(() -> !" - 上传中".equals(state.getText().toString()));
        assertEquals(" - 上传完成", state.getText().toString());
        String chunk = server.requests.stream().filter(r -> r.startsWith("POST /upload/chunk")).findFirst().get();
        assertTrue(chunk.substring(0, 200), chunk.contains("filename=" + StringCipher.computeFileHash(new File(KtvConfig.freelySingRecordPath)))
                && chunk.contains("filesize=" + take.length)); // the take, whole, as the opus's file
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /opus/share")));
        View listen = page.getView().findViewById(R.id.ktv_upload_to_listen);
        listen.getRootView().draw(new Canvas(Bitmap.createBitmap(listen.getRootView().getWidth(), listen.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        tap(listen);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(77L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }

    /** 随心唱 with a song whose 60 s clip the tracker serves; 演唱 touched, the record page records until its voice reaches 12 s. */
    private FreelySingMainFragment singTheClip() throws Exception {
        server.answer("/freely/songs", "{\"code\":0,\"data\":{\"hasNextPage\":0,\"list\":[{\"krcText\":\"Moon\",\"advance5sAccOriginClipHash\":\"CLIP7\","
                + "\"segmentEnd\":30000,\"songInfo\":{\"songId\":7,\"songName\":\"Moon\",\"singerName\":\"Sun\"}}]}}");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.freelySingRecommendAgeTypeListUrl, "/freely/types");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.freelySingRecommendSongListUrl, "/freely/songs");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        server.answer("/accompany/tracker", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/clip7.m4a\"}}")
                .answer("/acc/clip7.m4a", "clip");
        File clip = new File(KtvConfig.ktvMqSegmentDir, "clip7_MQ.kgm");
        for (String source : new String[]{"clip7", clip.getPath(), KtvConfig.freelySingRecordPath}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5); // the page's clock moves only as the test lets it
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        FreelySingMainFragment page = open(FreelySingMainFragment.class, null);
        waitUntil(() -> ((RecyclerView) page.getView().findViewById(R.id.ktv_rec_song_list)).getChildCount() == 1);
        tap(page.getView().findViewById(R.id.ktv_sing_text)); // puts the first-use guide away
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(page.getView().findViewById(R.id.ktv_sing_text));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FreelySingRecordFragment);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return DefaultKtvService.getInstance().getRecordStatus() == 5;
        });
        waitUntil(() -> DefaultKtvService.getInstance().getRecordPositionMs() > 12000); // the voice comes in real time
        return page;
    }

    /**
     * The record page's ring ends a take by touch: before 5 s sung it says 请至少录制5秒以上哦, at 11 s it ends the take, which
     * plays back; the play control beside it pauses the playback and plays it again.
     */
    @Test
    public void theRingEndsATakeFromFiveSecondsAndThePlayControlPausesItsPlayback() throws Exception {
        singTheClip();
        View record = FragmentLauncher.getCurrentFragment().getView();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS); // 5 s lead-in, 2 s sung
        touch(record.findViewById(R.id.ktv_timer_progress));
        assertEquals("请至少录制5秒以上哦", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DefaultKtvService.getInstance().getRecordStatus()); // still recording
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        touch(record.findViewById(R.id.ktv_timer_progress));
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return record.findViewById(com.zaltatro.common.R.id.ktv_complete_text).isShown() && KtvFileErrorService.getInstance().getPlayStatus() == 5;
        });
        touch(record.findViewById(R.id.ktv_play_layout));
        assertTrue(KtvFileErrorService.getInstance().getPlayStatus() != 5);
        touch(record.findViewById(R.id.ktv_play_layout));
        waitUntil(() -> KtvFileErrorService.getInstance().getPlayStatus() == 5);
    }

    /** Draws the window, lets the record page take a touch again (it drops one within 500 ms of the last) and touches the view. */
    private static void touch(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(view);
    }

    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = view.getRootView();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
    }
}
