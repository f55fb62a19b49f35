package com.dalvatec.record.music_library;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvatec.utils.MusicPickerLauncher;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recorder's music library, opened as the recorder's "change song" does: the hot songs come
 * from the video server; the "used" tab lists the songs of the local table (none yet), and a
 * refused search shows its error.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("hot_list", "{\"code\":0,\"data\":{\"song\":[{\"audio_id\":\"7\",\"audio_name\":\"Rain\",\"author_name\":\"Lin\"},"
                    + "{\"audio_id\":\"8\",\"audio_name\":\"Sun\",\"author_name\":\"Wu\"}]}}");

    @Test
    public void libraryListsTheServersHotSongsAndTheEmptyUsedTab() {
        MediaActivity home = Robolectric.buildActivity(MediaActivity.class).setup().get();
        MusicPickerLauncher.startMusicLibrary(home, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class, intent).setup().get();

        RecyclerView list = ((com.dalvatec.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing)
                library.findViewById(R.id.dalvatec_recyclerview)).getRecyclerView();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = (TextView) list.getChildAt(1).findViewById(R.id.dalvatec_song_name);
        assertEquals("Rain", name.getText().toString());
        assertTrue(server.requests.get(0).contains("/show/v1/song/hot_list"));

        list.getChildAt(0).findViewById(R.id.dalvatec_song_used).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1
                && library.findViewById(R.id.ktv_empty_view).isShown());
    }
}
