package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;

import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The song page as the zone opens it: its recommend tab lists the server's songs and a tapped song
 * opens its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMainPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("get_recommend_list_v2", "{\"code\":0,\"data\":{\"songList\":"
            + "[{\"songId\":11,\"songNameWithTag\":\"Moon\",\"singerName\":\"Sun\",\"hashKey\":\"hk11\"}]}}");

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

    private static ListView list() {
        return ((KtvPullToRefreshListView) ((SongMainFragment) FragmentLauncher.getCurrentFragment())
                .getCurrentFragment2().getView().findViewById(R.id.ktv_content_list)).getRefreshableView();
    }

    private static String text(int id) {
        return ((TextView) FragmentLauncher.getCurrentFragment().getView().findViewById(id)).getText().toString();
    }
}
