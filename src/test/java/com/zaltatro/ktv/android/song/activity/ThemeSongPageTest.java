package com.zaltatro.ktv.android.song.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.dynamic.DynamicMainPageTest;
import com.zaltatro.ktv.android.record.activity.AccompanyPrepareFragment;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The theme song page as the song pages open it (FragmentLauncher with the theme id), its songs
 * answered by a server on this machine: it lists them as 唱's song rows under the theme's name, and
 * their 演唱 opens the sing preparation; a refused answer shows the page's retry text.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSongPageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/theme/", "{\"code\":0,\"data\":{\"themeName\":\"Summer\",\"songList\":["
            + "{\"songId\":5,\"songNameWithTag\":\"Sea\",\"singerName\":\"Ann\",\"hashKey\":\"h5\"},{\"songId\":6,\"songNameWithTag\":\"Sun\",\"singerName\":\"Bo\",\"hashKey\":\"h6\"}]}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.themeSongListV2Url, "/theme/songlistv2");
    }

    /**
     * 唱 → 歌单 → a theme: each song reads as 唱's song rows do (name, singer, 演唱), and a touch on the second row's
     * 演唱 opens the sing preparation for that song.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void themePageListsItsSongsAsSongRowsWhoseSingButtonOpensThePreparation() {
        ThemeSongFragment page = open(ThemeSongFragment.class, ThemeSongFragment.createArguments(12L));
        ListView list = (ListView) page.getView().findViewById(R.id.ktv_theme_song_list);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("Sea;Sun;", LocalServer.texts(list, R.id.ktv_song_name));
        assertEquals("Ann;Bo;", LocalServer.texts(list, R.id.ktv_singer_name));
        assertEquals("演唱;演唱;", LocalServer.texts(list, R.id.ktv_skin_state_button));
        assertTrue(server.requests.get(0), server.requests.get(0).matches("\\w+ /theme/songlistv2\\?.*themeId=12\\b.*"));
        assertEquals("Summer", page.getTitleBar().getTitleText().getText().toString());
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        LocalServer.tap(list.getChildAt(1).findViewById(R.id.ktv_skin_state_button));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AccompanyPrepareFragment);
        SongInfo song = FragmentLauncher.getCurrentFragment().getArguments().getParcelable(KtvIntent.songInfoExtra);
        assertEquals(6, song.getSongId());
    }

    /**
     * 歌单 → 雨天 (25 songs) and 分类 → Folk (26), 20 a page: each list dragged by finger to its end asks for page 2 and
     * shows its rows after the first 20; dragged to its end again, it asks for no page 3.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void longListsDraggedToTheirEndShowTheirNextPage() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.themeSongListV2Url, "/rain/songs");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyClassifyInfoUrl, "/folk/songs");
        draggedToTheEndShowsPageTwo(ThemeSongFragment.class, ThemeSongFragment.createArguments(14L), "/rain/songs", 25);
        draggedToTheEndShowsPageTwo(ClassifySongFragment.class, ClassifySongFragment.buildArguments(8, "Folk"), "/folk/songs", 26);
    }

    private void draggedToTheEndShowsPageTwo(Class<? extends Fragment> type, Bundle args, String path, int total) {
        server.answer(path, songs(1, 20)).requests.clear();
        ListView list = (ListView) open(type, args).getView().findViewById(R.id.ktv_theme_song_list);
        waitUntil(() -> list.getChildCount() > 0);
        server.answer(path, songs(21, total)); // the next page's rows
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 10 && list.getCount() < total; i++) {
            DynamicMainPageTest.dragUp(list);
        }
        waitUntil(() -> list.getCount() == total);
        for (int i = 0; i < 3; i++) {
            DynamicMainPageTest.dragUp(list);
        }
        assertTrue(server.requests.get(1), server.requests.get(1).contains("page=2"));
        assertEquals("Song" + total + ";", LocalServer.texts(list, R.id.ktv_song_name).replaceAll(".*;(?=.+;$)", ""));
        assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.contains(path) && r.contains("page=3")));
    }

    /** Songs first to last, named Song1 and on. */
    private static String songs(int first, int last) {
        StringBuilder rows = new StringBuilder();
        for (int i = first; i <= last; i++) {
            rows.append(i > first ? "," : "").append("{\"songId\":").append(i).append(",\"songNameWithTag\":\"Song").append(i)
                    .append("\",\"songName\":\"Song").append(i).append("\",\"singerName\":\"Ann\",\"hashKey\":\"h").append(i).append("\"}");
        }
        return "{\"code\":0,\"data\":{\"songList\":[" + rows + "]}}";
    }

    @Test
    public void refusedAnswerShowsTheRetryText() {
        server.answer("/theme/", "{\"code\":20001,\"msg\":\"busy\"}");
        View empty = open(ThemeSongFragment.class, ThemeSongFragment.createArguments(13L)).getView()
                .findViewById(R.id.ktv_theme_song_empty);
        waitUntil(() -> !server.requests.isEmpty() && empty.getVisibility() == View.VISIBLE);
    }
}
