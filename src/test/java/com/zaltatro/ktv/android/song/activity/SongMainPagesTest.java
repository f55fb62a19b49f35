package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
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
 * The song page as the zone opens it: its recommend tab lists the server's songs and a tapped song
 * opens its detail page, whose 演唱 gets the accompaniment and opens the record page.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMainPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":"
            + "[{\"songId\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"}]}}")
            .answer("/song/status", "{\"code\":0,\"data\":{\"status\":1}}")
            .answer("/accompany/tracker", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/hk11.mp3\"}}")
            .answer("/acc/hk11.mp3", "accompaniment");

    @Test
    public void recommendTabListsSongsAndASongOpensItsDetail() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment
                && list().getAdapter().getCount() > list().getHeaderViewsCount() + list().getFooterViewsCount());
        list().performItemClick(null, list().getHeaderViewsCount(), 0);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongDetailFragment
                && "Moon".equals(text(R.id.ktv_song_name)) && "Sun".equals(text(R.id.ktv_singer_name)));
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
     * its file from the server, and the record page opens with it.
     */
    @Test
    public void singDownloadsTheAccompanimentFromTheTrackersAddressAndOpensTheRecordPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songStatusRealtimeUrl, "/song/status");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        recommendTabListsSongsAndASongOpensItsDetail();
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_sing_btn).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment && "开始K歌".equals(text(R.id.ktv_btn_accompany)));
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_btn_accompany).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RecordFragment && "伴奏已就绪".equals(text(R.id.ktv_record_status_text)));
        assertTrue(server.requests.toString(), server.requests.toString().contains("GET /accompany/tracker?hash=hk11"));
        String path = FragmentLauncher.getCurrentFragment().getArguments().getString(KtvIntent.ACCOMPANY_FILE_PATH);
        assertEquals("accompaniment", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }

    private static ListView list() {
        return ((KtvPullToRefreshListView) ((SongMainFragment) FragmentLauncher.getCurrentFragment())
                .getCurrentFragment2().getView().findViewById(R.id.ktv_content_list)).getRefreshableView();
    }

    private static String text(int id) {
        return ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }
}
