package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The song page's search entry opens the search page: the accompaniments found come from the
 * server, and a refused search shows the server's message instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSongPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("accsong_search_v2",
            "{\"code\":0,\"data\":{\"lists\":[{\"id\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\"}]}}");

    @Test
    public void searchListsAccompanimentsAndARefusalShowsTheMessage() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(SongMainFragment.class, null);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SongMainFragment);
        FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_search_layout).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SearchSongFragment);
        SearchSongFragment search = (SearchSongFragment) FragmentLauncher.getCurrentFragment();
        View page = search.getView();
        EditText edit = ((KtvClearEditText) page.findViewById(R.id.ktv_search_song_edit_text)).getEditText();
        assertTrue(edit.getHeight() > 0 && page.findViewById(R.id.ktv_btn_search).getHeight() > 0);
        edit.setText("moon");
        page.findViewById(R.id.ktv_btn_search).performClick();
        waitUntil(() -> search.getCurrentFragment2().getView() != null); // the result pager shows once a search is made
        View tab = search.getCurrentFragment2().getView();
        ListView results = (ListView) tab.findViewById(R.id.ktv_search_result_list);
        waitUntil(() -> "Moon - Sun".equals(results.getAdapter().getItem(0)));

        server.answer("accsong_search_v2", "{\"code\":20001,\"msg\":\"busy\"}");
        page.findViewById(R.id.ktv_btn_search).performClick();
        TextView empty = (TextView) tab.findViewById(R.id.ktv_search_result_empty);
        waitUntil(() -> "busy".equals(empty.getText().toString()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
