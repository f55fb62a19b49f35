package com.zaltatro.ktv.android.playopus;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.record.activity.ChorusAccompanyPrepareFramgent;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * A chorus opus as the feed opens it (ChorusOpusFragment with CHORUS_INFO): its header's 合唱 opens the
 * chorus preparation, which downloads the accompaniment and the first singer's vocal and opens the record page.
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
            .answer("/opus/vh5.m4a", "vocal");

    @Test
    public void chorusDownloadsItsFilesAndOpensTheRecordPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        UserEnvironment.setUserId(42); // a chorus is sung signed in
        Robolectric.buildActivity(MediaActivity.class).setup();
        Bundle args = new Bundle();
        args.putParcelable("CHORUS_INFO", new Gson().fromJson("{\"opusId\":5,\"opusName\":\"Moon\",\"songId\":51,"
                + "\"songHash\":\"hc51\",\"opusHash\":\"oh5\",\"vocalOpusHash\":\"vh5\"}", ChorusOpusInfo.class));
        FragmentLauncher.startFragment(ChorusOpusFragment.class, args);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusOpusFragment && FragmentLauncher.getCurrentFragment().getView() != null);
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_download_progress_btn).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChorusAccompanyPrepareFramgent && "开始合唱".equals(
                ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany)).getText().toString()));
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment);
        Bundle record = FragmentLauncher.getCurrentFragment().getArguments();
        assertEquals("accompaniment", new String(Files.readAllBytes(new File(record.getString(KtvIntent.ACCOMPANY_FILE_PATH)).toPath()), "UTF-8"));
        assertEquals("vh5", new File(record.getString("flag_record_pending_record_key")).getName()); // the first singer's vocal
        assertTrue(server.requests.toString(), server.requests.toString().contains("GET /opus/vh5.m4a"));
    }
}
