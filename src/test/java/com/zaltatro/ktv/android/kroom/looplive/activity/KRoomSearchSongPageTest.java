package com.zaltatro.ktv.android.kroom.looplive.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.kroom.looplive.adapter.SearchSongAdapter;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The K room song search lists what the server finds; an empty result shows the hot songs. */
@RunWith(RobolectricTestRunner.class)
public class KRoomSearchSongPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("accsong_search_v4", "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\"}]}}")
            .answer("newhundred", "{\"code\":0,\"data\":{\"hundredSong\":[{\"uploadCount\":7,\"song\":{\"songId\":5,\"songName\":\"Hot\"}}]}}");

    private static SearchSongAdapter adapterOf(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (SearchSongAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    @Test
    public void searchListsFoundSongsAndAnEmptyResultShowsHotSongs() {
        Bundle args = new Bundle();
        args.putLong("room_id", 8L);
        KRoomSearchSongFragment page = LocalServer.open(KRoomSearchSongFragment.class, args);
        View view = page.getView();
        ((KtvClearEditText) view.findViewById(R.id.ktv_search_song_edit_text)).getEditText().setText("moon");
        view.findViewById(R.id.ktv_btn_search).performClick();
        ListView results = (ListView) page.getListView();
        waitUntil(() -> adapterOf(results).getCount() == 1);
        assertEquals("Moon", adapterOf(results).getItemT(0).getSongNameWithTag());
        assertTrue(server.requests.get(0).contains("moon"));

        server.answer("accsong_search_v4", "{\"code\":0,\"data\":{\"lists\":[]}}");
        view.findViewById(R.id.ktv_btn_search).performClick();
        ListView hot = (ListView) view.findViewById(R.id.ktv_search_none_song_recommend_list);
        waitUntil(() -> adapterOf(hot).getCount() == 1 && hot.getVisibility() == View.VISIBLE);
        assertEquals(7, adapterOf(hot).getItemT(0).getSongHot());
        assertEquals(0, adapterOf(results).getCount());
    }
}
