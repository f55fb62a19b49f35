package com.zaltatro.ktv.android.playopus;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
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
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.android.record.activity.ChorusAccompanyPrepareFramgent;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.android.song.activity.LocalSongTitleFragment;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.framework.dao.SongManagerDao;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * A chorus opus as the feed opens it (ChorusOpusFragment with CHORUS_INFO): its header's 合唱 opens the
 * chorus preparation, which downloads the accompaniment and the first singer's vocal (once) and opens the record page;
 * the take is kept as a chorus of that opus, 本地作品 names it and a solo take by their songs, and its 上传 publishes
 * it as a chorus (opusType 3 with its parent opus).
 */
@RunWith(RobolectricTestRunner.class)
public class ChorusOpusPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":42}}}")
            .answer("specify.do", "{\"code\":0,\"data\":{\"song\":{\"songId\":51,\"songName\":\"Moon\","
                    + "\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hc51\"}}}")
            .answer("/song/status", "{\"code\":0,\"data\":{\"status\":1}}")
            .answer("/tracker?hash=hc51", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/hc51.mp3\"}}")
            .answer("/tracker?hash=vh5", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/vh5.m4a\"}}")
            .answer("/acc/hc51.mp3", "accompaniment")
            .answer("/opus/vh5.m4a", "vocal")
            .answer("/upload/chunk", "{\"status\":1,\"data\":{\"filename\":\"take\"}}")
            .answer("/opus/share", "{\"code\":0,\"data\":{\"opusId\":77}}");

    /**
     * A second chorus of the same opus, after another song's download, finds the accompaniment and the first singer's
     * vocal where the first one left them: its record page opens with them and nothing is downloaded again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSecondChorusUsesTheKeptFilesAfterAnotherSongsDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        server.answer("/tracker?hash=hc61", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/hc61.mp3\"}}")
                .answer("/acc/hc61.mp3", "another accompaniment");
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t5");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MediaActivity.class).setup();
        chorusUpToTheRecordPage();
        SongInfo other = new SongInfo();
        other.setSongId(61);
        other.setHashKey("hc61");
        KtvDownloadManager.getInstance(RuntimeEnvironment.getApplication()).downloadSongWithState(other, false, false);
        waitUntil(() -> new File(KtvConfig.ktvSingDir).list().length == 4); // the two songs, the vocal and the temp folder

        Bundle record = chorusUpToTheRecordPage();
        assertEquals("accompaniment", new String(Files.readAllBytes(new File(record.getString(KtvIntent.ACCOMPANY_FILE_PATH)).toPath()), "UTF-8"));
        assertEquals("vocal", new String(Files.readAllBytes(new File(record.getString("flag_record_pending_record_key")).toPath()), "UTF-8"));
        assertEquals(server.requests.toString(), 2, server.requests.stream().filter(r -> r.startsWith("GET /acc/hc51.mp3") || r.startsWith("GET /opus/vh5.m4a")).count());
    }

    /**
     * A chorus of the opus 5 sung and kept (开始录制, 完成 after 10 s, touched), then 本地录音's 重唱 on it, touched: the chorus
     * preparation opens for that opus again, offering 开始合唱, titled with no null.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void resingOfAChorusTakeOpensTheChorusPreparationOfItsOpus() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t5");
        ReflectionHelpers.setStaticField(SongManagerDao.class, "instance", null); // the songs of this test's application alone
        Robolectric.buildActivity(MediaActivity.class).setup();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chorusUpToTheRecordPage().getString(KtvIntent.ACCOMPANY_FILE_PATH)),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        View page = FragmentLauncher.getCurrentFragment().getView();
        draw(page);
        tap(page.findViewById(R.id.ktv_record_start_button));
        waitUntil(() -> { // 完成 takes a touch once 10 s are sung
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return DefaultKtvService.getInstance().getRecordPositionMs() > 10500 && page.findViewById(R.id.ktv_record_record_done_txt).getAlpha() == 1f;
        });
        draw(page);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(page.findViewById(R.id.ktv_record_complete_layout));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> LocalSongDao.getInstance(RuntimeEnvironment.getApplication()).getAllLocalSongList().size() == 1);

        FragmentLauncher.startFragment(LocalSongTitleFragment.class, null); // 本地录音
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LocalSongTitleFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildCount() == 1);
        View take = ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildAt(0);
        draw(take);
        tap(take.findViewById(R.id.ktv_local_song_resing));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && ((TextView) FragmentLauncher.getCurrentFragment()
                .getView().findViewById(R.id.ktv_common_title_text)).getText().length() > 0);
        View prepare = FragmentLauncher.getCurrentFragment().getView();
        String title = ((TextView) prepare.findViewById(R.id.ktv_common_title_text)).getText().toString();
        assertTrue(title, FragmentLauncher.getCurrentFragment() instanceof ChorusAccompanyPrepareFramgent && !title.contains("null"));
        assertEquals(5, ((ChorusAccompanyPrepareFramgent) FragmentLauncher.getCurrentFragment()).getChorusOpusInfo().getOpusId());
        waitUntil(() -> "开始合唱".equals(((TextView) prepare.findViewById(R.id.ktv_btn_accompany)).getText().toString()));
    }

    private static void draw(View view) {
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The chorus opus 5 (vocal vh5 over the accompaniment hc51): its 合唱, then 开始合唱, touched; the record page's arguments. */
    private static Bundle chorusUpToTheRecordPage() {
        Bundle args = new Bundle();
        args.putParcelable("CHORUS_INFO", new Gson().fromJson("{\"opusId\":5,\"opusParentId\":4,\"opusName\":\"Moon\",\"songId\":51,"
                + "\"songHash\":\"hc51\",\"opusHash\":\"oh5\",\"vocalOpusHash\":\"vh5\"}", ChorusOpusInfo.class));
        FragmentLauncher.startFragment(ChorusOpusFragment.class, args);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusOpusFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        View page = FragmentLauncher.getCurrentFragment().getView();
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(page.getRootView().getWidth(), page.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // no earlier tap counts as a repeat
        tap(page.findViewById(R.id.ktv_download_progress_btn));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusAccompanyPrepareFramgent && "开始合唱".equals(
                ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany)).getText().toString()));
        View prepare = FragmentLauncher.getCurrentFragment().getView();
        prepare.getRootView().draw(new Canvas(Bitmap.createBitmap(prepare.getRootView().getWidth(), prepare.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(prepare.findViewById(R.id.ktv_btn_accompany));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment);
        return FragmentLauncher.getCurrentFragment().getArguments();
    }

    /**
     * Bo's chorus list (3 choruses): each row reads compact, both heads with their names side by side under the opus
     * name, all inside the area that opens the opus; a touch on Cy's opens Cy's opus.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void chorusRowsShowTheirOpusAndPlayersSideBySideAndATouchOpensTheOpus() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.relevantChorusCdnUrl, "/chorus/relevant");
        String[] names = {"Ann", "Cy", "Dan"};
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"opusId\":").append(11 + i).append(",\"opusName\":\"Moon ").append(names[i])
                    .append("\",\"player\":{\"playerId\":9,\"nickname\":\"").append(names[i]).append("\"},\"chorusPlayer\":{\"playerId\":3,\"nickname\":\"Bo\"}}");
        }
        server.answer("/chorus/relevant", "{\"code\":0,\"data\":{\"opusInfos\":[" + rows + "]}}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putParcelable("CHORUS_INFO", new Gson().fromJson("{\"opusId\":5,\"opusParentId\":4,\"opusName\":\"Moon\","
                + "\"chorusPlayer\":{\"playerId\":3,\"nickname\":\"Bo\"}}", ChorusOpusInfo.class));
        FragmentLauncher.startFragment(ChorusOpusFragment.class, args);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusOpusFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_chorus_opus_listview)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 1); // three choruses and the footer
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i), area = row.findViewById(R.id.ktv_chorus_opus_item_layout);
            assertWholeIn(list, row);
            assertEquals("Moon " + names[i], ((TextView) row.findViewById(R.id.ktv_opus_song_name)).getText().toString());
            assertWholeIn(area, row.findViewById(R.id.ktv_opus_song_name));
            View myHead = row.findViewById(R.id.ktv_my_chorus_list_my_img), opHead = row.findViewById(R.id.ktv_my_chorus_list_op_img);
            View myName = row.findViewById(R.id.ktv_chrous_my_name), opName = row.findViewById(R.id.ktv_chrous_op_name);
            int[] a = new int[2], b = new int[2], c = new int[2], d = new int[2];
            myHead.getLocationInWindow(a);
            myName.getLocationInWindow(b);
            opHead.getLocationInWindow(c);
            opName.getLocationInWindow(d);
            assertTrue("heads and names side by side", a[1] == c[1] && a[0] + myHead.getWidth() <= b[0] && b[0] + myName.getWidth() <= c[0]
                    && c[0] + opHead.getWidth() <= d[0] && Math.abs(b[1] - a[1]) < myHead.getHeight());
            assertWholeIn(area, opName);
        }
        tap(list.getChildAt(1).findViewById(R.id.ktv_chorus_opus_item_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof PlayOpusFragment);
        assertEquals(12L, FragmentLauncher.getCurrentFragment().getArguments().getLong("PLAY_OPUS_ID_KEY"));
    }

    @Test
    public void chorusTakeIsKeptAndUploadedAsAChorus() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.imageUploadChunk, "/upload/chunk");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.opusShareV05Url, "/opus/share");
        UserEnvironment.setUserId(42); // a chorus is sung signed in
        UserEnvironment.setToken("t5");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // uploads go on Wi-Fi
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(5);
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putParcelable("CHORUS_INFO", new Gson().fromJson("{\"opusId\":5,\"opusParentId\":4,\"opusName\":\"Moon\",\"songId\":51,"
                + "\"songHash\":\"hc51\",\"opusHash\":\"oh5\",\"vocalOpusHash\":\"vh5\"}", ChorusOpusInfo.class));
        FragmentLauncher.startFragment(ChorusOpusFragment.class, args);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusOpusFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_download_progress_btn).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusAccompanyPrepareFramgent && "开始合唱".equals(
                ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany)).getText().toString()));
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        Bundle record = FragmentLauncher.getCurrentFragment().getArguments();
        String accompaniment = record.getString(KtvIntent.ACCOMPANY_FILE_PATH);
        assertEquals("accompaniment", new String(Files.readAllBytes(new File(accompaniment).toPath()), "UTF-8"));
        File vocal = new File(record.getString("flag_record_pending_record_key")); // the first singer's vocal, fetched once
        assertEquals("vocal", new String(Files.readAllBytes(vocal.toPath()), "UTF-8"));
        assertEquals(server.requests.toString(), 1, server.requests.stream().filter(r -> r.startsWith("GET /opus/vh5.m4a")).count());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(accompaniment), new ShadowMediaPlayer.MediaInfo(180000, 0));
        tap(page.findViewById(R.id.ktv_record_start_button));
        waitUntil(() -> { // 完成 takes a touch once 10 s are sung
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return DefaultKtvService.getInstance().getRecordPositionMs() > 10500 && page.findViewById(R.id.ktv_record_record_done_txt).getAlpha() == 1f;
        });
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L); // no earlier tap counts as a repeat
        tap(page.findViewById(R.id.ktv_record_complete_layout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LocalSongDao store = LocalSongDao.getInstance(RuntimeEnvironment.getApplication());
        waitUntil(() -> store.getAllLocalSongList().size() == 1);
        List<LocalSongInfo> songs = store.getAllLocalSongList();
        assertEquals(OpusType.CHORUS.getValue(), songs.get(0).getType());
        assertEquals(5, songs.get(0).getChorusOpusId());

        SongInfo rain = new SongInfo(); // and a solo take, kept as the record page keeps it
        rain.setSongId(52);
        rain.setSongName("Rain");
        rain.setHashKey("hc52");
        LocalDbHelper.insertLocalSong(42, "hc52", 5, 12000, 0, 44100, 1, 0f, 0f, 0, 0, 1L, "/rec/hc52_1.wav", 0, "",
                0L, 0L, "", OpusType.NORMAL.getValue(), 0L, 0L, 0, 0L, 0, "hc52", "", "", 0, 0, 0, 0, 0, "", rain, null, "");

        FragmentLauncher.startFragment(LocalSongTitleFragment.class, null); // 本地作品
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof LocalSongTitleFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view)).getChildCount() == 2);
        ListView takes = (ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list_view);
        View chorusRow = null;
        List<String> names = new ArrayList<>(); // each take by its song's name
        for (int i = 0; i < takes.getChildCount(); i++) {
            names.add(((TextView) takes.getChildAt(i).findViewById(R.id.ktv_local_song_name)).getText().toString());
            chorusRow = "Moon".equals(names.get(i)) ? takes.getChildAt(i) : chorusRow;
        }
        assertEquals(Arrays.asList("Moon", "Rain"), names.stream().sorted().collect(Collectors.toList()));
        tap(chorusRow.findViewById(R.id.ktv_local_song_action)); // 上传
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /opus/share")));
        String share = server.requests.stream().filter(r -> r.startsWith("POST /opus/share")).findFirst().get();
        assertTrue(share, share.contains("opusType=3") && share.contains("opusParentId=4") && share.contains("opusName=Moon&"));
    }
}
