package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The theme song page as the song pages open it (FragmentLauncher with the theme id), its songs
 * answered by a server on this machine: it lists them under the theme's name; a refused answer
 * shows the page's retry text.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSongPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/theme/", "{\"code\":0,\"data\":{\"themeName\":\"Summer\",\"songList\":["
            + "{\"songId\":5,\"songName\":\"Sea\",\"singerName\":\"Ann\"},{\"songId\":6,\"songName\":\"Sun\",\"singerName\":\"Bo\"}]}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.themeSongListV2Url, "/theme/songlistv2");
    }

    @Test
    public void themePageListsTheThemesSongs() {
        ThemeSongFragment page = open(ThemeSongFragment.class, ThemeSongFragment.createArguments(12L));
        ListView list = (ListView) page.getView().findViewById(R.id.ktv_theme_song_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Sea - Ann", list.getAdapter().getItem(0));
        assertTrue(server.requests.get(0), server.requests.get(0).matches("\\w+ /theme/songlistv2\\?.*themeId=12\\b.*"));
        assertEquals("Summer", page.getTitleBar().getTitleText().getText().toString());
    }

    @Test
    public void refusedAnswerShowsTheRetryText() {
        server.answer("/theme/", "{\"code\":20001,\"msg\":\"busy\"}");
        View empty = open(ThemeSongFragment.class, ThemeSongFragment.createArguments(13L)).getView()
                .findViewById(R.id.ktv_theme_song_empty);
        waitUntil(() -> !server.requests.isEmpty() && empty.getVisibility() == View.VISIBLE);
    }
}
