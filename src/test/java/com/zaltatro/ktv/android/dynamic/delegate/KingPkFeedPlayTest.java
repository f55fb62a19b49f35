package com.zaltatro.ktv.android.dynamic.delegate;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dynamic.DynamicMainPageTest;
import com.zaltatro.ktv.android.song.recommend.KtvSongManager;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.DefaultKtvService;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * A King PK record on the dynamic page's hot feed (event 111, from a server on this machine): its
 * play button plays the record's opus through the KTV module's play-song delegate, the row shows
 * it playing, and a second tap pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class KingPkFeedPlayTest {

    @Rule
    public final LocalServer server = new LocalServer();

    /** The song player is made anew: an earlier test's keeps its state, and the service's listeners may since be another's. */
    @Before
    public void newSongPlayer() {
        ReflectionHelpers.setStaticField(KtvSongManager.class, "instance", null);
    }

    @Test
    public void playButtonPlaysTheRecordsOpusAndASecondTapPausesIt() {
        server.answer("friend_event_hot_list", "{\"code\":0,\"data\":{\"isNext\":0,\"eventOpusInfo\":[{\"feedId\":71,"
                + "\"eventType\":111,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Mia\"},\"extra\":{\"pkRecord\":{"
                + "\"opusHash\":\"pk71hash\",\"score\":95,\"singerName\":\"Ann\",\"songName\":\"Rain\",\"players\":["
                + "{\"playerId\":7,\"nickname\":\"Mia\",\"totalScore\":95,\"state\":1},"
                + "{\"playerId\":8,\"nickname\":\"Leo\",\"totalScore\":80,\"state\":-1}]}}}]}}");
        server.answer("/i/?hash=pk71hash", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/opus/pk71.m4a\"}}"); // the opus's tracker
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/opus/pk71.m4a")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KtvPullToRefreshListView list = DynamicMainPageTest.openHotFeed(activity);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(0, null, list.getRefreshableView());
        assertEquals("Ann-Rain", ((TextView) row.findViewById(R.id.ktv_pk_record_song_name)).getText().toString());
        assertEquals("Leo", ((TextView) row.findViewById(R.id.ktv_pk_record_name_right)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.ktv_dynamic_play_btn)).isChecked());

        row.findViewById(R.id.ktv_dynamic_play_btn).performClick();
        KtvSongManager player = KtvSongManager.getInstance(activity);
        waitUntil(() -> player.getState() == KtvSongManager.STATE_PLAYING);
        assertEquals(KtvServiceUtil.STATUS_PLAYING, DefaultKtvService.getInstance().getPlayStatus());
        assertEquals(71L, player.getPlayingFeedId());
        assertEquals(2, player.getPlaySource());
        row = adapter.getView(0, null, list.getRefreshableView());
        assertTrue(((CheckBox) row.findViewById(R.id.ktv_dynamic_play_btn)).isChecked());

        // The playing row's button toggles: a second tap pauses, and the row no longer shows playing.
        row.findViewById(R.id.ktv_dynamic_play_btn).performClick();
        assertEquals(KtvServiceUtil.STATUS_PAUSED, DefaultKtvService.getInstance().getPlayStatus());
        row = adapter.getView(0, null, list.getRefreshableView());
        assertFalse(((CheckBox) row.findViewById(R.id.ktv_dynamic_play_btn)).isChecked());
        player.stop();
    }
}
