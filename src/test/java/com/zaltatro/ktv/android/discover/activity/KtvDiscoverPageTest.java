package com.zaltatro.ktv.android.discover.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The explore page: the search icon its title bar shows opens the song search. */
@RunWith(RobolectricTestRunner.class)
public class KtvDiscoverPageTest {

    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void titleSearchIconOpensTheSongSearch() {
        open(KtvDiscoverFragment.class, null).getView().findViewById(R.id.common_title_bar_btn_share).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof SearchSongFragment);
    }
}
