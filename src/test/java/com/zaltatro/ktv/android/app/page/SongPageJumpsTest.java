package com.zaltatro.ktv.android.app.page;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.song.activity.ChorusMineFragment;
import com.zaltatro.ktv.android.song.activity.ThemeListFragment;
import com.zaltatro.ktv.android.song.activity.ThemeSongFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The song pages that the page jumps open (page id 2004 the theme list, 2015 the chorus pages),
 * their lists answered by a server on this machine: the theme list shows the themes and a theme
 * opens its songs; "my chorus" lists the user's chorus opuses; a refused answer shows the retry
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class SongPageJumpsTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("popular_theme_list", "{\"code\":0,\"data\":{\"themeInfo\":["
            + "{\"themeType\":31,\"themeName\":\"Summer\"},{\"themeType\":32,\"themeName\":\"Rain\"}]}}")
            .answer("my_chorus", "{\"code\":0,\"data\":{\"list\":[{\"opusId\":9,\"opusName\":\"Duet\",\"player\":{\"playerId\":3,\"nickname\":\"Kim\"}}]}}");

    @Before
    public void setUp() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.myChorusListUrl, "/opus/get_my_chorus_list");
        Robolectric.buildActivity(MediaActivity.class).setup();
    }

    @Test
    public void themeListJumpListsThemesAndOpensTheChosenThemesSongs() {
        assertTrue(new ThemeListJump().handle(page("2004")));
        ListView list = (ListView) pageView(ThemeListFragment.class).findViewById(R.id.ktv_theme_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Summer", list.getAdapter().getItem(0));

        list.performItemClick(null, 1, 1);
        pageView(ThemeSongFragment.class);
        assertEquals(32, FragmentLauncher.getCurrentFragment().getArguments().getInt("themeId"));
        assertEquals("Rain", FragmentLauncher.getCurrentFragment().getArguments().getString("themeName"));
    }

    @Test
    public void chorusJumpOpensMyChorusAndARefusedThemeListShowsRetry() {
        Map<String, String> params = page("2015");
        params.put("subPageId", "201502");
        assertTrue(new ChorusJump().handle(params));
        ListView list = (ListView) pageView(ChorusMineFragment.class).findViewById(R.id.ktv_chorus_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Duet - Kim", list.getAdapter().getItem(0));
        assertTrue(server.requests.get(0), server.requests.get(0).contains(" /opus/get_my_chorus_list"));

        server.answer("popular_theme_list", "{\"code\":20001,\"msg\":\"busy\"}");
        new ThemeListJump().handle(page("2004"));
        View empty = pageView(ThemeListFragment.class).findViewById(R.id.ktv_theme_list_empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    private static Map<String, String> page(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("kanchangid", id);
        return params;
    }

    private static View pageView(Class<? extends AbsFrameworkFragment> page) {
        waitUntil(() -> page.isInstance(FragmentLauncher.getCurrentFragment())
                && FragmentLauncher.getCurrentFragment().getView() != null);
        return FragmentLauncher.getCurrentFragment().getView();
    }
}
