package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshRecyclerView;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The theme classify page opened through FragmentLauncher, its tags answered by a server on this
 * machine: a major's tag is listed under the major's title, and tapping it opens the classify song
 * page, which asks for that tag's songs and lists them under the tag's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeClassifyPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/classify/tags", "{\"code\":0,\"data\":{\"tags\":"
            + "[{\"majorName\":\"Style\",\"auxiliaryTags\":[{\"tagId\":7,\"tagName\":\"Rock\"}]}]}}")
            .answer("/classify/songs", "{\"code\":0,\"data\":{\"songList\":[{\"songId\":5,\"songName\":\"Sea\",\"singerName\":\"Ann\"},"
                    + "{\"songId\":6,\"songName\":\"Sun\",\"singerName\":\"Bo\"}]}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyClassifyUrl, "/classify/tags");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyClassifyInfoUrl, "/classify/songs");
    }

    @Test
    public void aTagOpensItsSongs() {
        View page = open(ThemeClassifyFragment.class, null).getView();
        RecyclerView tags = ((KtvPullToRefreshRecyclerView) page.findViewById(R.id.ktv_theme_classify_recyclerview))
                .getRefreshableView();
        waitUntil(() -> {
            tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            tags.layout(0, 0, 1080, 1920);
            return tags.getAdapter().getItemCount() == 2 && tags.findViewHolderForAdapterPosition(1) != null;
        });
        assertEquals("/classify/tags", server.requests.get(0).split("[ ?]")[1]);
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();

        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ClassifySongFragment
                && ((ListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_theme_song_list))
                .getAdapter().getCount() == 2);
        ClassifySongFragment songPage = (ClassifySongFragment) FragmentLauncher.getCurrentFragment();
        ListView songs = (ListView) songPage.getView().findViewById(R.id.ktv_theme_song_list);
        assertEquals("Sea", ((Song) songs.getAdapter().getItem(0)).getSongName());
        String songsRequest = server.requests.get(1);
        assertTrue(songsRequest, songsRequest.contains(" /classify/songs") && songsRequest.contains("tagId=7"));
        assertEquals("Rock", songPage.getTitleBar().getTitleText().getText().toString());
    }
}
