package com.zaltatro.ktv.android.kroom.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The player's level pages as the app opens them (FragmentLauncher, the container's wealth and star
 * tabs), their details answered by a server on this machine: each page shows the player and hands
 * the level list it got to ConfigManager, whose lookups the badges and level views use; a refused
 * answer leaves the page showing its error view.
 */
@RunWith(RobolectricTestRunner.class)
public class KRoomLevelPagesTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/gift_player_level_detail", level(3, "男爵", "w3"));

    private static String level(int level, String name, String icon) {
        return "{\"code\":0,\"data\":{\"playerInfo\":{\"nickname\":\"Mia\",\"playerId\":7},\"levelInfo\":{\"level\":" + level
                + ",\"totalExp\":1500},\"levelConfigList\":[{\"levelId\":" + level + ",\"levelName\":\"" + name
                + "\",\"upExp\":1000,\"icon\":\"/icons/" + icon + ".png\"}],\"levelShowList\":[{\"levelName\":\"" + name
                + "\",\"showInfo\":[{\"title\":\"badge\",\"url\":\"/p.png\"}]}],\"tabIndex\":0,\"tips\":\"tips\"}}";
    }

    /** The page's own requests: a signed-in player left by another test (e.g. 77) may ask for its own levels. */
    private List<String> pageRequests() {
        return server.requests.stream().filter(r -> r.matches("(?s).*\\bplayerId=7\\b.*")).collect(Collectors.toList());
    }

    @Test
    public void levelPagesShowThePlayerAndHandTheirLevelsToConfigManager() {
        Bundle args = new Bundle();
        args.putLong("extras_user_id", 7L);
        args.putInt("extras_tab_index", 0);
        args.putInt("extras_source", 1);
        KRoomLevelContainerFragment container = open(KRoomLevelContainerFragment.class, args);
        View wealth = container.getChildFragmentManager().findFragmentByTag("tab_wealth").getView();
        waitUntil(() -> ConfigManager.getInstance().getWealthLevelUrl(3) != null
                && "Mia".equals(((TextView) wealth.findViewById(R.id.ktv_user_name)).getText().toString()));
        String request = pageRequests().get(0);
        assertTrue(request, request.contains(" /gift/json/v2/gift_player_level_detail"));
        assertTrue(request, request.contains("levelType=1") && request.contains("playerId=7"));
        assertEquals("/icons/w3.png", ConfigManager.getInstance().getLevelIconUrl(3, 0));
        assertEquals("男爵", ConfigManager.getInstance().getWealthLevelName(3));
        assertNull(ConfigManager.getInstance().getLevelIconUrl(11, 1));
        // the level's privileges get a tab of their own over the privilege pages
        waitUntil(() -> ((SwipeViewPage) wealth.findViewById(R.id.ktv_room_center_viewpager)).getAdapter() != null);
        assertEquals(1, ((SwipeViewPage) wealth.findViewById(R.id.ktv_room_center_viewpager)).getAdapter().getCount());

        server.answer("/gift_player_level_detail", level(11, "新星", "s11"));
        container.getView().findViewById(R.id.ktv_tab_star).performClick();
        waitUntil(() -> ConfigManager.getInstance().getLevelIconUrl(11, 1) != null && pageRequests().size() == 2);
        assertTrue(pageRequests().get(1).contains("levelType=2"));
        assertEquals("新星", ConfigManager.getInstance().getLevelName(11));
        assertEquals("男爵", ConfigManager.getInstance().getLevelName(3));
        assertEquals("", ConfigManager.getInstance().getLevelName(5, 0));
    }

    /**
     * The wealth page (360x640), its window drawn: the rule row under the player reads its word, whole on the screen and
     * apart from the privilege tabs, and its touch opens the wealth level's rules page.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theWealthPagesRuleRowReadsItsWordAndOpensTheRules() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.fuHaoRuleKey, "http://karaoke.example/rule/fu_hao");
        // two levels, each with its privilege tab
        server.answer("/gift_player_level_detail", level(3, "男爵", "w3").replace("}],\"levelShowList", "},{\"levelId\":4,\"levelName\":\"子爵\","
                + "\"upExp\":2000}],\"levelShowList").replace("}]}],", "}]},{\"levelName\":\"子爵\",\"showInfo\":[]}],"));
        Bundle args = new Bundle();
        args.putLong("extras_user_id", 7L);
        KRoomLevelContainerFragment container = open(KRoomLevelContainerFragment.class, args);
        View wealth = container.getChildFragmentManager().findFragmentByTag("tab_wealth").getView();
        waitUntil(() -> "Mia".equals(((TextView) wealth.findViewById(R.id.ktv_user_name)).getText().toString())
                && ((SwipeViewPage) wealth.findViewById(R.id.ktv_room_center_viewpager)).getAdapter() != null
                && ((SwipeViewPage) wealth.findViewById(R.id.ktv_room_center_viewpager)).getAdapter().getCount() == 2 && !wealth.isLayoutRequested());
        TextView rule = (TextView) wealth.findViewById(R.id.ktv_subtitle);
        View tabs = wealth.findViewById(R.id.ktv_room_center_tab);
        rule.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertEquals("财富等级规则", rule.getText().toString());
        LocalServer.assertWholeIn(rule.getRootView(), rule);
        Rect at = new Rect(), tab = new Rect();
        assertTrue(rule.getGlobalVisibleRect(at) && at.height() == rule.getHeight() && (!tabs.getGlobalVisibleRect(tab) || !Rect.intersects(at, tab)));
        LocalServer.tap(rule);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://karaoke.example/rule/fu_hao", opened == null ? null : opened.getStringExtra("web_url"));
    }

    @Test
    public void refusedLevelAnswerLeavesTheErrorView() {
        server.answer("/gift_player_level_detail", "{\"code\":20001,\"msg\":\"busy\"}");
        Bundle args = new Bundle();
        args.putLong("extras_user_id", 8L);
        KRoomLevelContainerFragment container = open(KRoomLevelContainerFragment.class, args);
        waitUntil(() -> !server.requests.isEmpty());
        View wealth = container.getChildFragmentManager().findFragmentByTag("tab_wealth").getView();
        waitUntil(() -> wealth.findViewById(R.id.ktv_ptr_scrollablelayout).getVisibility() == View.INVISIBLE);
        assertNotNull(wealth.findViewById(R.id.ktv_empty_view));
    }
}
