package com.zaltatro.ktv.android.freelysing.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 随心唱 as the song tab's entrance opens it on a phone screen: the page shows the server's song as a
 * card with the first-use guide laid over it, and the sing button below; a tap puts the guide away,
 * the next opens the record page for the song.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FreelySingMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/freely/types", "{\"code\":0,\"data\":{\"list\":[{\"type\":\"80\",\"desc\":\"80后\"}]}}")
            .answer("/freely/songs", "{\"code\":0,\"data\":{\"hasNextPage\":0,\"list\":[{\"krcText\":\"Moon\","
                    + "\"songInfo\":{\"songId\":7,\"songName\":\"Moon\",\"singerName\":\"Sun\"}}]}}");

    @Test
    public void theSongCardShowsUnderItsGuideAndTheSingButton() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.freelySingRecommendAgeTypeListUrl, "/freely/types");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.freelySingRecommendSongListUrl, "/freely/songs");
        Bundle args = new Bundle();
        args.putBoolean("isNewUser", true);
        args.putInt("comeFrom", 1);
        FreelySingMainFragment page = open(FreelySingMainFragment.class, args);
        View guide = page.getView().findViewById(R.id.ktv_freely_sing_guide_layout);
        RecyclerView songs = page.getView().findViewById(R.id.ktv_rec_song_list);
        waitUntil(() -> guide.isShown() && songs.getChildCount() == 1);
        assertTrue("the page is laid out without end", LocalServer.settles());

        View card = songs.getChildAt(0);
        assertEquals("Moon", ((TextView) card.findViewById(R.id.ktv_rec_song_name)).getText().toString());
        View cover = page.getView().findViewById(R.id.ktv_freely_sing_guide_view);
        assertEquals(card.getWidth(), cover.getWidth());
        assertEquals(card.getHeight(), cover.getHeight());
        assertOnScreen(cover);
        View sing = page.getView().findViewById(R.id.ktv_sing_text);
        assertOnScreen(sing);
        sing.performClick();
        assertFalse(guide.isShown());

        // 演唱 again opens the record page for the card's song: its back button, card and record button fit.
        sing.performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof FreelySingRecordFragment
                && FragmentLauncher.getCurrentFragment().getView() != null);
        View record = FragmentLauncher.getCurrentFragment().getView();
        assertTrue("the record page is laid out without end", LocalServer.settles());
        assertEquals("Moon", ((TextView) record.findViewById(R.id.ktv_song_name)).getText().toString());
        assertOnScreen(record.findViewById(R.id.ktv_common_title_back));
        assertOnScreen(record.findViewById(R.id.ktv_content));
        assertOnScreen(record.findViewById(R.id.ktv_timer_progress));
    }

    private static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = view.getRootView();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
    }
}
