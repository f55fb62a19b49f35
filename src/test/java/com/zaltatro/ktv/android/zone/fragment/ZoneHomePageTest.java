package com.zaltatro.ktv.android.zone.fragment;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.friend.KtvMyFriendFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFollowListDetailsFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.dialog8.popdialogs.EditPopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.CommentInputDialog;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPTRGridViewWithHeaderFooter;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.dialog.GetFlowerConfirmDialog;
import com.zaltatro.ktv.android.kroom.activity.KRoomLevelContainerFragment;
import com.zaltatro.ktv.android.relation.activity.RelationMainFragment;
import com.zaltatro.ktv.android.song.activity.MyOpusMainFragment;
import com.zaltatro.ktv.android.taskcenter.TaskCenterFragment;
import com.zaltatro.ktv.android.zone.activity.AlbumViewPagerFragment;
import com.zaltatro.ktv.android.zone.activity.KtvVisitorFragment;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeAlbumFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeDynamicFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeOpusFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A user's home as the app opens it (FragmentStartHelper.openZonePage, as avatars and lists do):
 * the guest's profile from the server names the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneHomePageTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\"}");

    @Test
    public void zonePageShowsTheGuestsNameFromTheServer() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        ZoneHomeAppFragment page = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> "Kim".contentEquals(page.getTitleBar().getTitleText().getText()));
        assertTrue(server.requests.get(0), server.requests.get(0).contains("target_userid=7"));
    }

    /** Another user's 关注, touched as a finger does, sends the follow for that user. */
    @Test
    public void guestsFollowButtonTouchedSendsTheFollow() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"relation\":0}")
                .answer("follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1,\"follow_flag\":1}}");
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        ZoneHomeAppFragment page = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> page.guestUserInfo != null);
        tap(page.getView().findViewById(R.id.ktv_zone_head_follow_btn));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/v1/follow") && r.contains("target_userid=7")));
    }

    /** The fans count comes from the guest's profile, the follow count from the guest's follow list (type 2). */
    @Test
    public void zonePageShowsTheGuestsFollowAndFansCounts() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"level\":3,\"fansCount\":5,\"infoVisible\":1}")
                .answer("/friend_list", "{\"status\":1,\"count\":6}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> "6".contentEquals(((TextView) page.findViewById(R.id.ktv_zone_follow_count_text)).getText()));
        assertEquals("5", ((TextView) page.findViewById(R.id.ktv_zone_fans_count_text)).getText().toString());
        String follows = server.requests.stream().filter(r -> r.contains("/friend_list")).findFirst().get();
        assertTrue(follows, follows.contains("target_userid=7") && follows.contains("type=2"));
    }

    /**
     * Kim's home (user 6 signed in), six relation members answered: the 关系 strip shows them side by side, each
     * with its head and its relation's label from the config, and 加好友 at the strip's end shows its icon whole in its
     * cell; a touch on a head, and on 加好友, opens Kim's relations.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void relationStripShowsTheMembersSideBySideAndOpensTheUsersRelations() {
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            members.append(i == 0 ? "" : ",").append("{\"sId\":").append(11 + i % 2)
                    .append(",\"playerBase\":{\"playerId\":").append(20 + i).append(",\"headImg\":\"h.png\"}}");
        }
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"userId\":7}")
                .answer("sweete_rl_tag_config_list", "{\"code\":0,\"data\":{\"cpFIds\":[1],\"seconds\":[{\"sId\":11,"
                        + "\"sName\":\"老公\",\"sBeyondF\":1},{\"sId\":12,\"sName\":\"徒弟\",\"sBeyondF\":2}]}}")
                .answer("sweete_rl_of_ones", "{\"code\":0,\"data\":{\"odsmembers\":[" + members + "]}}");
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        Robolectric.buildActivity(MediaActivity.class).setup();
        waitUntil(() -> RelationConfigCache.getSecondById(12) != null);
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        RecyclerView strip = (RecyclerView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_relation_recycleView);
        waitUntil(() -> strip.isShown() && strip.getChildCount() == 6 && !strip.isLayoutRequested());
        strip.getRootView().draw(new Canvas(Bitmap.createBitmap(strip.getRootView().getWidth(), strip.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 6; i++) {
            View member = strip.getChildAt(i);
            assertTrue(i + " side by side", member.getLeft() >= (i == 0 ? 0 : strip.getChildAt(i - 1).getRight()) && member.getRight() <= strip.getWidth());
            assertTrue(i + " head and label", wholeIn(strip, member, R.id.ktv_user_head_img) && wholeIn(strip, member, R.id.ktv_relation_label));
            assertEquals(i % 2 == 0 ? "老公" : "徒弟", ((TextView) member.findViewById(R.id.ktv_relation_label)).getText().toString());
        }
        strip.scrollToPosition(6);
        waitUntil(() -> strip.getLayoutManager().findViewByPosition(6) != null && !strip.isLayoutRequested());
        assertTrue("加好友 whole in its cell", wholeIn(strip, strip.getLayoutManager().findViewByPosition(6), R.id.ktv_relation_add));
        tap(strip.getLayoutManager().findViewByPosition(6).findViewById(R.id.ktv_relation_add));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationMainFragment);
        assertEquals(7L, ((PlayerBase) FragmentLauncher.getCurrentFragment().getArguments().getParcelable("playerBase")).getPlayerId());
        RecyclerView.Adapter<?> shown = strip.getAdapter();
        FragmentLauncher.getCurrentFragment().finish();
        // back on the home, it loads the guest and the relations again (onFragmentResume), whose answer gives
        // the strip a new adapter: a head touched before that is taken off the strip with its click
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment
                && strip.getAdapter() != shown && strip.getChildCount() > 1 && !strip.isLayoutRequested());
        tap(strip.getLayoutManager().findViewByPosition(1).findViewById(R.id.ktv_user_head_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof RelationMainFragment);
    }

    /**
     * Kim's home: a 150 px drag up on the header that starts on a head pushes it up; one down and one up that start on
     * the signature line, which takes no touch, move it back and up again to the same place.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDragOnTheSignatureLineMovesTheHeaderAsOneOnAHeadDoes() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"userId\":7}");
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        View page = FragmentLauncher.getCurrentFragment().getView(), head = page.findViewById(R.id.ktv_head_img);
        View signature = page.findViewById(R.id.ktv_autograph);
        waitUntil(() -> signature.isShown() && ((TextView) signature).length() > 0 && !signature.isLayoutRequested());
        head.getRootView().draw(new Canvas(Bitmap.createBitmap(head.getRootView().getWidth(), head.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        int shown = drag(head, 0, head), pushedUp = drag(head, -150, head);
        assertTrue(shown + " -> " + pushedUp, pushedUp < shown);
        assertEquals("down from the signature", shown, drag(signature, 150, head));
        assertEquals("up from the signature", pushedUp, drag(signature, -150, head));
    }

    /**
     * Kim's home → 作品 answered with full pages of 30 opuses (of 90), dragged by a finger to its end: it asks for page 2,
     * shows it under the first and drags on to its end, which asks for page 3 and holds one footer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void opusTabDraggedToItsEndLoadsTheNextPageAndDragsOn() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.opus8OpusListV2, server.url("/zone_opus_list"));
        server.answer("/zone_opus_list", opuses(100));
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        ZoneHomeAppFragment zone = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        int tab = 0;
        while (!(zone.getFragmentByPosition(tab) instanceof ZoneHomeOpusFragment)) {
            tab++;
        }
        View opusTab = zone.getSwipeDelegate2().getTabItemView(tab);
        waitUntil(() -> opusTab.isShown() && !opusTab.isLayoutRequested());
        opusTab.getRootView().draw(new Canvas(Bitmap.createBitmap(opusTab.getRootView().getWidth(), opusTab.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        tap(opusTab);
        ListView list = ((KtvPTRGridListView) zone.getView().findViewById(R.id.ktv_zone_home_opus_list)).getRefreshableView();
        // the header, ten rows of three opuses, the loading footer
        waitUntil(() -> list.getCount() == 12 && list.getChildCount() > 1 && !list.isLayoutRequested());
        server.answer("/zone_opus_list", opuses(200));
        server.dragToTheEnd(list, () -> drag(list, -300, list), "page=2");
        waitUntil(() -> list.getCount() == 22);
        server.dragToTheEnd(list, () -> drag(list, -300, list), "page=3");
        assertTrue(LocalServer.texts(list, R.id.ktv_zone_home_opus_name), LocalServer.texts(list, R.id.ktv_zone_home_opus_name).contains("Opus2"));
        assertEquals("[]", server.uncaught.toString());
        assertEquals(1, list.getFooterViewsCount());
    }

    /**
     * My works (MyOpusMainFragment's 作品, as a chat's link opens it), a full page of 30 with the playing bar's room under
     * the list: dragged to its end it asks for page 2, and the list ends in the loading footer over that room, nothing in it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myWorksDraggedToItsEndKeepTheLoadingFooterOverThePlayingBarsRoom() {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.opus8OpusListV2, server.url("/zone_opus_list"));
        server.answer("/zone_opus_list", opuses(100));
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        GlobalUser.getPlayerInfo().playerId = 6L;
        // the chat's link is touched: the screen is in touch mode, where the list keeps no selected row in view
        new Instrumentation().setInTouchMode(true);
        View page = LocalServer.open(MyOpusMainFragment.class, new Bundle()).getView();
        ListView list = ((KtvPTRGridListView) page.findViewById(R.id.ktv_zone_home_opus_list)).getRefreshableView();
        // ten rows of three opuses, the playing bar's room, the loading footer
        waitUntil(() -> list.getCount() == 12 && list.getChildCount() > 1 && !list.isLayoutRequested());
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(page.getRootView().getWidth(), page.getRootView().getHeight(), Bitmap.Config.ARGB_8888)));
        server.dragToTheEnd(list, () -> drag(list, -300, list), "page=2");
        assertEquals("[]", server.uncaught.toString());
        ArrayList<View> tips = new ArrayList<>();
        list.findViewsWithText(tips, "提示", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("[]", tips.toString());
        assertEquals(R.id.playing_bar_list_footer, list.getAdapter().getView(list.getCount() - 1, null, list).getId());
        assertNotNull(list.getAdapter().getView(list.getCount() - 2, null, list).findViewById(R.id.ktv_loading_layout));
    }

    /** The opus list's answer: 30 opuses from the id, of 90. */
    private static String opuses(int id) {
        StringBuilder opuses = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            opuses.append(i == 0 ? "" : ",").append("{\"baseInfo\":{\"opusId\":").append(id + i).append(",\"opusName\":\"Opus").append(id + i).append("\"}}");
        }
        return "{\"code\":0,\"data\":{\"count\":90,\"opusInfo\":[" + opuses + "]}}";
    }

    /** The 我的 tab's own home, on its first visit, shows my fans count from guest_info, not my level. */
    @Test
    public void meTabShowsMyFansCount() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"level\":3,\"fansCount\":5}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}");
        UserEnvironment.setUserId(6);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);
        bar.getChildAt(4).performClick();
        waitUntil(() -> "5".contentEquals(((TextView) find(fm, MainUserHomeFragment.class).getView()
                .findViewById(R.id.ktv_zone_fans_count_text)).getText()));
    }

    /** 我的 → 访客 with two visitors: the visitor rows over the count row; a tapped row opens that visitor's home. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void meTabsVisitorsListTheVisitorsAndOpenTheirHomes() {
        server.answer("get_visit_log", "{\"code\":0,\"data\":[{\"playerId\":21,\"playerName\":\"Ann\",\"followType\":1},"
                + "{\"playerId\":22,\"playerName\":\"Bob\"}]}");
        MediaActivity activity = openMeTab();
        waitUntil(() -> find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView() != null);
        LocalServer.tap(find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView().findViewById(R.id.ktv_visit_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvVisitorFragment);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list)).getRefreshableView();
        waitUntil(() -> list.getChildCount() > 2 && list.getChildAt(2).findViewById(R.id.ktv_text_num) != null);
        LocalServer.settles();
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.ktv_live_anchor_name)).getText().toString());
        assertEquals("访问次数：2", ((TextView) list.getChildAt(2).findViewById(R.id.ktv_text_num)).getText().toString());
        LocalServer.tap(list.getChildAt(1));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/guest_info") && r.contains("target_userid=22")));
    }

    /**
     * 我的 → 访客 (three visitors) → Bob's 关注 by touch: an error answer keeps 关注 with the code's toast, an ok answer
     * makes the row 已关注, and its unfollow (confirmed) 关注 again.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aVisitorsFollowShowsTheAnswerInItsRow() throws Exception {
        server.answer("get_visit_log", "{\"code\":0,\"data\":[{\"playerId\":21,\"playerName\":\"Ann\",\"followType\":1},"
                + "{\"playerId\":22,\"playerName\":\"Bob\"},{\"playerId\":23,\"playerName\":\"Cat\"}]}")
                .answer("/v1/follow", "{\"status\":0,\"error_code\":31703}")
                .answer("/v1/unfollow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":0}}");
        MediaActivity activity = openMeTab();
        waitUntil(() -> find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView() != null);
        tap(find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView().findViewById(R.id.ktv_visit_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvVisitorFragment);
        ListView list = ((KtvPullToRefreshListView) FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_list)).getRefreshableView();
        waitUntil(() -> list.getChildCount() > 3 && list.getChildAt(3).findViewById(R.id.ktv_text_num) != null);
        LocalServer.settles();
        Callable<TextView> bob = () -> (TextView) list.getChildAt(1).findViewById(R.id.ktv_zone_head_follow_btn);
        assertEquals("关注", bob.call().getText().toString());
        Canvas screen = new Canvas(Bitmap.createBitmap(list.getRootView().getWidth(), list.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        list.getRootView().draw(screen);
        tap(bob.call());
        waitUntil(() -> "你关注的用户数已超过上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", bob.call().getText().toString());

        server.answer("/v1/follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1}}");
        list.getRootView().draw(screen);
        tap(bob.call());
        waitUntil(() -> "已关注".equals(bob.call().getText().toString()) && "已关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/v1/follow") && r.contains("target_userid=22")).count());

        list.getRootView().draw(screen);
        tap(bob.call());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        tap(ok.get(0));
        waitUntil(() -> "关注".equals(bob.call().getText().toString()) && "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/v1/unfollow") && r.contains("target_userid=22")));
    }

    /** 我的's 财富等级 / 明星等级 icons beside my name lie below the page's title bar; a touch on 明星等级 opens the level page at its tab. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void meTabsLevelIconsTakeATouchAndOpenTheLevelPage() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"level\":3}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}");
        MediaActivity activity = openMeTab();
        MainUserHomeFragment me = find(activity.getSupportFragmentManager(), MainUserHomeFragment.class);
        waitUntil(() -> "Kim".contentEquals(((TextView) me.getView().findViewById(R.id.ktv_zone_nick_name_text)).getText()));
        LocalServer.settles();
        int[] bar = new int[2];
        int[] icon = new int[2];
        me.getTitleBar().getTitleBar().getLocationInWindow(bar);
        for (int id : new int[] {R.id.ktv_zone_rich_level, R.id.ktv_zone_star_level}) {
            me.getView().findViewById(id).getLocationInWindow(icon);
            assertTrue(icon[1] + " under the title bar", icon[1] >= bar[1] + me.getTitleBar().getTitleBar().getHeight());
        }
        tap(me.getView().findViewById(R.id.ktv_zone_star_level));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomLevelContainerFragment);
        assertEquals(1, FragmentLauncher.getCurrentFragment().getArguments().getInt("extras_tab_index"));
    }

    /** My own home's edit button hands my profile to the profile editor, which sends my sex with a new nickname. */
    @Test
    public void ownZonePageOpensTheProfileEditorWithMyInfo() throws Exception {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"gender\":2}")
                .answer("/update_playerinfo", "{\"code\":0,\"data\":true}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}");
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        GlobalUser.getPlayerInfo().playerId = 6L;
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(6L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        ZoneHomeAppFragment page = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> page.guestUserInfo != null);
        page.getView().findViewById(R.id.ktv_common_title_three_point_more).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KtvModifyUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class, opened).setup().get();
        profile.findViewById(R.id.ktv_modify_user_nick_name_container).performClick();
        EditPopDialog dialog = (EditPopDialog) ShadowDialog.getLatestDialog();
        dialog.getInput1().setText("Sun");
        dialog.getPositiveButton().performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/update_playerinfo")));
        String sent = server.requests.stream().filter(r -> r.contains("/update_playerinfo")).findFirst().get();
        assertTrue(sent, URLDecoder.decode(sent, "UTF-8").contains("sex=2"));
    }

    /** A nickname saved from 我的's edit page shows on 我的 when the editor is closed. */
    @Test
    public void meTabShowsTheNicknameSavedInItsEditor() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"gender\":2}")
                .answer("/update_playerinfo", "{\"code\":0,\"data\":true}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}");
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4).performClick();
        MainUserHomeFragment me = find(activity.getSupportFragmentManager(), MainUserHomeFragment.class);
        TextView name = (TextView) me.getView().findViewById(R.id.ktv_zone_nick_name_text);
        waitUntil(() -> "Kim".equals(name.getText().toString()));
        me.getView().findViewById(R.id.ktv_zone_edit).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KtvModifyUserInfoActivity profile = Robolectric.buildActivity(KtvModifyUserInfoActivity.class, opened).setup().get();
        profile.findViewById(R.id.ktv_modify_user_nick_name_container).performClick();
        EditPopDialog dialog = (EditPopDialog) ShadowDialog.getLatestDialog();
        dialog.getInput1().setText("月亮船");
        dialog.getPositiveButton().performClick();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/update_playerinfo")));
        profile.finish();
        waitUntil(() -> "月亮船".equals(name.getText().toString()));
    }

    /** 我的 → 任务: the flower count shows 12, then 17 once a task's 5 are taken (领取), then 21 after 签到's 4. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void meTabsTaskCentreCountsTheFlowersTaken() {
        MainConfigManager config = MainConfigManager.getInstance();
        config.setConfigValue(KtvUrlConfigKeys.freeGiftQueryUrl, server.url("/freegiftquery"));
        config.setConfigValue(KtvUrlConfigKeys.taskListV2Url, server.url("/task_list_v2"));
        config.setConfigValue(KtvUrlConfigKeys.receiveFlowersUrl, server.url("/receive_flowers"));
        server.answer("/freegiftquery", "{\"code\":0,\"data\":{\"list\":[{\"num\":12,\"giftId\":1}]}}")
                .answer("/task_list_v2", "{\"code\":0,\"data\":{\"taskList\":[{\"taskName\":\"去唱歌\",\"taskType\":2,"
                        + "\"taskDesc\":\"唱一首歌\",\"flowers\":5,\"status\":1},{\"taskName\":\"去听歌\",\"taskType\":3,"
                        + "\"taskDesc\":\"听一首歌\",\"flowers\":3,\"status\":0}]}}")
                .answer("/receive_flowers", "{\"code\":0,\"data\":{\"flowers\":5,\"result\":1}}")
                .answer("/get_free_flower_by_sign", "{\"code\":0,\"data\":{\"result\":0,\"signDay\":2,\"tomorrowNum\":4}}")
                .answer("/sign_task", "{\"code\":0,\"data\":{\"result\":1,\"num\":4,\"signDay\":3,\"tomorrowNum\":5}}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}");
        MediaActivity activity = openMeTab();
        View task = activity.findViewById(R.id.ktv_zone_home_task);
        waitUntil(task::isShown);
        tap(task);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof TaskCenterFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ViewGroup total = (ViewGroup) page.findViewById(R.id.ktv_total_layout);
        Callable<String> count = () -> {
            StringBuilder digits = new StringBuilder();
            for (int i = 1; i < total.getChildCount(); i++) {
                digits.append(((TextView) total.getChildAt(i)).getText());
            }
            return digits.toString();
        };
        waitUntil(() -> "12".equals(count.call()) && page.findViewById(R.id.ktv_action).isShown());
        // 领取 asks first: a dialog, its title over the two counts over 继续领取 and 去斗歌领取 side by side; its close takes nothing
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(page.findViewById(R.id.ktv_action));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GetFlowerConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        View window = notice.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        ArrayList<View> title = new ArrayList<>();
        window.findViewsWithText(title, "重要提示", View.FIND_VIEWS_WITH_TEXT);
        TextView more = notice.findViewById(R.id.ktv_continue), go = notice.findViewById(R.id.ktv_go_ktv_btn);
        assertEquals("继续领取 去斗歌领取", more.getText() + " " + go.getText());
        View flowers = notice.findViewById(R.id.ktv_main_left_num_tv);
        int[] titleAt = new int[2], flowersAt = new int[2], moreAt = new int[2], goAt = new int[2];
        title.get(0).getLocationOnScreen(titleAt);
        flowers.getLocationOnScreen(flowersAt);
        more.getLocationOnScreen(moreAt);
        go.getLocationOnScreen(goAt);
        assertTrue(titleAt[1] + title.get(0).getHeight() <= flowersAt[1] && flowersAt[1] + flowers.getHeight() <= moreAt[1]);
        assertTrue(moreAt[1] == goAt[1] && moreAt[0] + more.getWidth() <= goAt[0] && goAt[0] + go.getWidth() <= 360 && goAt[1] + go.getHeight() <= 640);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(notice.findViewById(R.id.ktv_btn_dialog_close_parent));
        waitUntil(() -> !notice.isShowing());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("/receive_flowers")));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(page.findViewById(R.id.ktv_action));
        waitUntil(() -> ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing());
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ktv_continue));
        waitUntil(() -> "17".equals(count.call()));
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(page.findViewById(R.id.ktv_sign));
        waitUntil(() -> "21".equals(count.call()));
    }

    /**
     * 相册 at 360x640, five photos answered: 我的's shows its '+' first, then the photos, four a row; Bo's home (7) shows
     * them four a row, the fifth under the first, each a square of AlbumAdapter's width (four cells and three 11dp gaps
     * inside the page margins); a touch on Bo's last photo opens the viewer on it (5/5; the pager's first page is made and
     * dropped before its first layout), a finger's swipe shows 4/5 and back returns to Bo's home, with no exception.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void albumShowsItsPhotosFourARowAndOpensTheOneTouched() {
        StringBuilder photos = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            photos.append(i == 0 ? "" : ",").append("{\"albumId\":").append(30 + i).append(",\"playerId\":7,\"url\":\"p").append(i).append(".png\"}");
        }
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.MY_ALBUM_LIST, server.url("/album_list"));
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.PLAYER_ALBUM_LIST, server.url("/album_list"));
        server.answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}")
                .answer("/guest_info", "{\"status\":1,\"nickname\":\"Bo\",\"userId\":7}")
                .answer("/album_list", "{\"code\":0,\"data\":{\"total\":5,\"albumInfo\":[" + photos + "]}}");
        MediaActivity activity = openMeTab();
        waitUntil(() -> find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView() != null);
        GridView mine = albumGrid(find(activity.getSupportFragmentManager(), MainUserHomeFragment.class), 6);
        assertEquals("+", ((TextView) mine.getChildAt(0).findViewById(R.id.ktv_album_item_layout)).getText().toString());
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        GridView bos = albumGrid((ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment(), 5);
        tap(bos.getChildAt(4));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof AlbumViewPagerFragment);
        KtvBaseTitleFragment viewer = (KtvBaseTitleFragment) FragmentLauncher.getCurrentFragment();
        assertEquals("5/5", viewer.getTitleBar().getTitleText().getText().toString());
        waitUntil(() -> viewer.getView().isShown() && !viewer.getView().isLayoutRequested());
        LocalServer.swipe(viewer.getView().findViewById(R.id.ktv_pager), 300);
        assertEquals("4/5", viewer.getTitleBar().getTitleText().getText().toString());
        viewer.getView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(viewer.getView().findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
    }

    /** The home's 相册 tab touched: its grid, once it shows its {@code cells}, each a square four a row, drawn. */
    private static GridView albumGrid(KtvSwipeFragmentContainer home, int cells) {
        int tab = 0;
        while (!(home.getFragmentByPosition(tab) instanceof ZoneHomeAlbumFragment)) {
            tab++;
        }
        View albumTab = home.getSwipeDelegate2().getTabItemView(tab);
        waitUntil(() -> albumTab.isShown() && !albumTab.isLayoutRequested());
        albumTab.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(albumTab);
        GridView grid = ((KtvPTRGridViewWithHeaderFooter) home.getFragmentByPosition(tab).getView().findViewById(R.id.ktv_album_gridview)).getRefreshableView();
        waitUntil(() -> grid.isShown() && grid.getChildCount() > 0 && !grid.isLayoutRequested());
        // the finger pushes the home's header up to the grid; the header flings on in its draws and hands what is left of
        // the fling to the grid, which a finger's touch only stops: the phone draws each frame till the cells stay put
        drag(grid, -300, grid);
        Canvas frame = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        int[] top = new int[2];
        for (int still = 0, was = -1, i = 0; still < 2 && i < 600; i++, was = top[1]) {
            grid.getRootView().draw(frame);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            grid.getChildAt(0).getLocationInWindow(top);
            still = top[1] == was ? still + 1 : 0;
        }
        waitUntil(() -> !grid.isLayoutRequested());
        grid.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertTrue(grid.getChildCount() + " cells shown, " + grid.getNumColumns() + " a row", grid.getChildCount() >= cells);
        // AlbumAdapter's width: (360 - 3 x 11 - 2 x 10) / 4
        int width = (360 - 33 - 20) / 4;
        int[] first = new int[2], at = new int[2];
        grid.getChildAt(0).getLocationInWindow(first);
        for (int i = 0; i < cells; i++) {
            View cell = grid.getChildAt(i);
            cell.getLocationInWindow(at);
            String where = i + ": " + cell.getWidth() + "x" + cell.getHeight() + " at " + at[0] + "," + at[1];
            assertTrue(where, cell.getWidth() == width && cell.getHeight() == width);
            assertTrue(where, at[0] == first[0] + i % 4 * (width + 11) && at[1] == first[1] + i / 4 * (width + 11));
        }
        return grid;
    }

    /**
     * 我的 → 关注 → Kim's home (7) → 动态, two posts with Leo's and Ann's comments: a touch on the name Leo in Leo's
     * comment opens Leo's home (8, his profile asked for) over Kim's, and back returns to Kim's home.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aNameInAHomesCommentOpensThatUsersHomeOverIt() {
        ListView posts = kimsPosts("{\"commentId\":1,\"playerId\":8,\"playerNick\":\"Leo\",\"content\":\"Lovely voice\"}");
        ZoneHomeAppFragment kim = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        MediaActivity activity = (MediaActivity) kim.getActivity();
        TextView[] leo = new TextView[1];
        waitUntil(() -> (leo[0] = comment(posts, "Leo：Lovely voice")) != null && leo[0].isShown() && !posts.isLayoutRequested());
        posts.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        int[] at = new int[2];
        leo[0].getLocationInWindow(at);
        // on the name's second letter
        float x = at[0] + leo[0].getTotalPaddingLeft() + (leo[0].getLayout().getPrimaryHorizontal(1) + leo[0].getLayout().getPrimaryHorizontal(2)) / 2;
        float y = at[1] + leo[0].getTotalPaddingTop() + leo[0].getLayout().getLineBaseline(0) - 2;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            leo[0].getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment && FragmentLauncher.getCurrentFragment() != kim
                && server.requests.stream().anyMatch(r -> r.contains("/guest_info") && r.contains("target_userid=8")));
        View leos = FragmentLauncher.getCurrentFragment().getView();
        assertEquals(8L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
        waitUntil(() -> leos.findViewById(R.id.ktv_common_title_back).isShown() && !leos.isLayoutRequested());
        leos.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        assertTrue("Leo's home, once, right over Kim's", activity.getDelegate().getLastFragment() == kim);
        tap(leos.findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == kim && kim.getView().isShown());
    }

    /**
     * Kim's home → 动态, Eve's comment replying to Dee: the line reads commenter, reply word, name and content apart,
     * Dee's span covers "Dee" and its click opens Dee's home (13); back on Kim's, a touch on the line opens the
     * reply input, its hint naming Eve.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aReplysNameInAHomesCommentIsMarkedWholeAndOpensThatUsersHome() {
        ListView posts = kimsPosts("{\"commentId\":1,\"playerId\":12,\"playerNick\":\"Eve\",\"content\":\"同意\","
                + "\"replyPlayerBase\":{\"playerId\":13,\"nickname\":\"Dee\"}}");
        ZoneHomeAppFragment kim = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        TextView[] eve = new TextView[1];
        waitUntil(() -> (eve[0] = comment(posts, "同意")) != null && eve[0].isShown() && !posts.isLayoutRequested());
        Spanned line = (Spanned) eve[0].getText();
        assertEquals("Eve 回复 Dee：同意", line.toString());
        ClickableSpan[] names = line.getSpans(0, line.length(), ClickableSpan.class);
        ClickableSpan dee = line.getSpanStart(names[0]) > 0 ? names[0] : names[1];
        assertEquals("Dee", line.subSequence(line.getSpanStart(dee), line.getSpanEnd(dee)).toString());
        // Robolectric's text layout puts no finger on a name past the first: the span's own click, as the line's up gives it
        dee.onClick(eve[0]);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment && FragmentLauncher.getCurrentFragment() != kim
                && server.requests.stream().anyMatch(r -> r.contains("/guest_info") && r.contains("target_userid=13")));
        View dees = FragmentLauncher.getCurrentFragment().getView();
        assertEquals(13L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
        waitUntil(() -> dees.findViewById(R.id.ktv_common_title_back).isShown() && !dees.isLayoutRequested());
        dees.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(dees.findViewById(R.id.ktv_common_title_back));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == kim && (eve[0] = comment(posts, "同意")) != null && eve[0].isShown()
                && !posts.isLayoutRequested());
        posts.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(eve[0]);
        // the first comment asks the user to comment civilly before its input opens
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> ok = new ArrayList<>();
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        notice.findViewsWithText(ok, "我知道了", View.FIND_VIEWS_WITH_TEXT);
        notice.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(ok.get(0));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog && ShadowDialog.getLatestDialog().isShowing());
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.ktv_comment_input_edit);
        assertEquals(" 回复 Eve：", input.getHint().toString());
    }

    /**
     * Kim's home → 动态: a long press on Leo's comment line (the finger held, then lifted) shows the comment's menu alone,
     * no 请文明评论 notice of a reply over it; its 复制 copies the comment (已复制), and its 举报, from a second long press,
     * opens the comment's report page. A tap on the line starts the reply (the test above).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aLongPressOnAHomesCommentShowsItsMenuAloneWhoseRowsDoTheirJobs() {
        ListView posts = kimsPosts("{\"commentId\":1,\"playerId\":8,\"playerNick\":\"Leo\",\"content\":\"Lovely voice\"}");
        tap(longPress(posts, "Leo：Lovely voice").getContentView().findViewById(R.id.ktv_comment_popup_copy));
        ClipboardManager clipboard = (ClipboardManager) posts.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lovely voice", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        tap(longPress(posts, "Leo：Lovely voice").getContentView().findViewById(R.id.ktv_comment_popup_report));
        String report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("web_url");
        assertTrue(report, report.contains("dist/report") && report.contains("opusId=911&commentId=1"));
        assertTrue("no reply began", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * 我的 → 关注 → Kim's home → ⋯: the panel's rows read 拉黑, 举报 and 删除访客记录, whole on the screen; a touch on 拉黑
     * asks 加入黑名单, whose 确定 sends Kim's blacklist request and tells 成功加黑名单.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMorePanelOfAUsersHomeReadsItsRowsAndItsBlacklistRowBlacklistsTheUser() {
        server.answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"userId\":7}")
                .answer("/v1/blacklist", "{\"status\":1,\"error_code\":0}");
        ZoneHomeAppFragment kim = kimsHome();
        waitUntil(() -> kim.guestUserInfo != null);
        View more = kim.getView().findViewById(R.id.ktv_common_title_three_point_more);
        more.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(more);
        Dialog panel = ShadowDialog.getLatestDialog();
        View window = panel.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        int[] rows = {R.id.ktv_zone_more_blacklist_view, R.id.ktv_zone_more_report, R.id.ktv_zone_del_visit};
        String[] words = {"拉黑", "举报", "删除访客记录"};
        for (int i = 0; i < rows.length; i++) {
            TextView row = panel.findViewById(rows[i]);
            assertEquals(words[i], row.getText().toString());
            LocalServer.assertWholeIn(window, row);
        }
        tap(panel.findViewById(R.id.ktv_zone_more_blacklist_view));
        waitUntil(() -> ShadowDialog.getLatestDialog() != panel && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> ok = new ArrayList<>();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        confirm.findViewsWithText(ok, "加入黑名单", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ok.size());
        confirm.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(ok.get(1));
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/v1/blacklist") && r.contains("target_userid=7")));
        waitUntil(() -> "成功加黑名单".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * 我的 → 关注 → Kim's home (7) → 动态, two posts of Kim's each with {@code firstComment} and Ann's comment, the finger
     * pushing the home's header up to them: the posts' list (Kim's home is the current page).
     */
    private ListView kimsPosts(String firstComment) {
        String post = "{\"feedId\":6%d,\"eventPlayer\":{\"playerId\":7,\"nickname\":\"Kim\"},\"commentListCount\":2,\"commentList\":["
                + firstComment + ","
                + "{\"commentId\":2,\"playerId\":9,\"playerNick\":\"Ann\",\"content\":\"Sing it again\"}],"
                + "\"opusBaseInfo\":{\"opusId\":91%<d,\"status\":1,\"opusName\":\"Rain\",\"player\":{\"playerId\":7,\"nickname\":\"Kim\"}}}";
        server.answer("player_event_list", "{\"code\":0,\"data\":{\"count\":2,\"eventOpusInfo\":["
                + String.format(post, 1) + "," + String.format(post, 2) + "]}}");
        ZoneHomeAppFragment kim = kimsHome();
        int tab = 0;
        while (!(kim.getFragmentByPosition(tab) instanceof ZoneHomeDynamicFragment)) {
            tab++;
        }
        View dynamicTab = kim.getSwipeDelegate2().getTabItemView(tab);
        waitUntil(() -> dynamicTab.isShown() && !dynamicTab.isLayoutRequested());
        dynamicTab.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(dynamicTab);
        ListView posts = ((KtvPullToRefreshListView) kim.getView().findViewById(R.id.ktv_zone_dynamic_list)).getRefreshableView();
        waitUntil(() -> posts.getCount() == 3 && !posts.isLayoutRequested());
        // the finger pushes the home's header up to the posts; the fling's rest, passed on to the posts, plays out
        drag(posts, -300, posts);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return posts;
    }

    /** 我的 → 关注 (Kim and Ann) → a touch on Kim's row: Kim's home (7), the current page. */
    private ZoneHomeAppFragment kimsHome() {
        server.answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":6}}}")
                .answer("/v1/user_info", "{\"status\":1,\"userId\":6,\"followCount\":2}")
                .answer("/v1/follow_list", "{\"status\":1,\"totalCount\":2,\"version\":7,\"friendList\":[{\"userId\":7,"
                        + "\"nickName\":\"Kim\"},{\"userId\":11,\"nickName\":\"Ann\"}]}");
        View follow = openMeTab().findViewById(R.id.ktv_zone_follow_layout);
        waitUntil(follow::isShown);
        follow.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(follow);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvMyFriendFragment);
        ListView follows = find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KtvFollowListDetailsFragment.class).getListView();
        waitUntil(() -> follows.getCount() == 4 && follows.getChildCount() > 2 && !follows.isLayoutRequested());
        follows.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(follows.getChildAt(1 - follows.getFirstVisiblePosition()));
        // a list clicks its row once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        return (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
    }

    /**
     * The posts' window drawn each frame for a second, as a phone draws it (the home's list grows under its pushed header
     * over a few draws, binding its rows again), then a finger's long press on the centre of the comment line that reads
     * {@code text}, held past the long press and lifted: the popup menu it shows, drawn.
     */
    private static PopupWindow longPress(ListView posts, String text) {
        for (int frame = 0; frame < 60; frame++) {
            posts.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        LocalServer.longPress(comment(posts, text));
        PopupWindow[] menu = new PopupWindow[1];
        waitUntil(() -> (menu[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).isShowing());
        menu[0].getContentView().getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        return menu[0];
    }

    /** The shown comment line of the list's posts that reads {@code text}. */
    private static TextView comment(ListView posts, String text) {
        ArrayList<View> found = new ArrayList<>();
        posts.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** A finger's drag of dy px (none: no touch) from the view's centre, in ten moves through its window: the header's y after it. */
    private static int drag(View from, int dy, View header) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f, y = at[1] + from.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; dy != 0 && i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, action, x, y + dy * Math.min(i, 10) / 10f, 0);
            from.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        LocalServer.settles();
        header.getLocationInWindow(at);
        return at[1];
    }

    /** The cell's view {@code id} is shown and lies whole inside the cell and the strip. */
    private static boolean wholeIn(ViewGroup strip, View cell, int id) {
        View view = cell.findViewById(id);
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        rect.offset(view.getScrollX(), view.getScrollY()); // a single-line label's text scrolls inside it
        strip.offsetDescendantRectToMyCoords(view, rect);
        return view.isShown() && !rect.isEmpty() && new Rect(0, 0, strip.getWidth(), strip.getHeight()).contains(rect)
                && new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom()).contains(rect);
    }

    /** Signed in as user 6 (token t6), the main page's bottom bar's fifth cell, 我的, touched: its activity. */
    private static MediaActivity openMeTab() {
        UserEnvironment.setUserId(6);
        UserEnvironment.setToken("t6");
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        return activity;
    }
}
