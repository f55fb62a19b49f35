package com.zaltatro.ktv.android.kingpk.activity;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.texts;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.push.KtvMsgJumpHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkGuideDialog;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.service.KtvServiceUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The PK main page (opened as the PK entry opens it): its level rank lists the server's players; a row opens that player's home;
 * a signed-in user's card area opens the protect card log.
 * The PK record page shows the server's bounty stats; a result page opened without a result closes itself.
 * The money PK (金币挑战) page signs up for the bounty and shows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class KingPkMainPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("level_info_list", "{\"code\":0,\"data\":{\"levelRank\":[{\"type\":0}]}}")
            .answer("level_rank", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"nickname\":\"Lily\",\"playerId\":31}},"
                    + "{\"playerBase\":{\"nickname\":\"Tom\",\"playerId\":32}}]}}")
            .answer("bounty_result", "{\"code\":0,\"data\":{\"recentlySingerName\":\"Jay\",\"totalWin\":\"12\",\"topRank\":\"3\",\"totalCoin\":\"800\"}}");

    @Test
    public void theLevelRankListsTheServersPlayersAndARowOpensThatPlayersHome() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingpkLevelInfoListUrl, "/kingpk/level_info_list");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.levelRankUrl, "/kingpk/level_rank");
        FragmentStartHelper.startKingPkMain(Robolectric.buildActivity(MediaActivity.class).setup().get());
        waitUntil(() -> names().contains("Lily;Tom;"));
        // the list has no header: its first row is the first player
        ListView list = levelRankList();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(31L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }

    @Test
    public void theRecordPageOpenedWithoutALevelShowsTheServersBountyStats() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.fetchBountyResultPageUrl, "/kingpk/bounty_result");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        // as KingPkMainFragment.openRecordList opens it before the level has loaded: the titled page
        KingPkRecordListFragment page = open(KingPkRecordListFragment.class, new Bundle());
        waitUntil(() -> "Jay".equals(((TextView) page.getView().findViewById(R.id.ktv_kingpk_always_sing)).getText().toString()));
        assertEquals("800", ((TextView) page.getView().findViewById(R.id.ktv_kingpk_win_cb_num)).getText().toString());
    }

    @Test
    public void aResultPageOpenedWithoutAResultClosesItself() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentLauncher.startFragment(KingPkResultFragment.class, new Bundle());
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MainFragmentContainer
                && FragmentLauncher.getCurrentFragment().getFragmentManager().findFragmentByTag(KingPkResultFragment.class.getName()) == null);
    }

    @Test
    public void theMoneyPkPageSignsUpAndShowsTheAnswer() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.bountyInfoUrl, "/douge/douge_get_bounty_info");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.bountySignupUrl, "/douge/douge_bounty_signup");
        server.answer("douge_get_bounty_info", "{\"code\":0,\"data\":{\"bountyStatus\":2,\"numbers\":\"321\",\"payGoldCoin\":10}}")
                .answer("douge_bounty_signup", "{\"code\":20001,\"msg\":\"金币不足\"}");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        View page = open(MainGoldChangeFragment.class, new Bundle()).getView();
        TextView state = (TextView) page.findViewById(R.id.ktv_douge_sign_title);
        View signUp = page.findViewById(R.id.ktv_douge_sign_btn);
        waitUntil(() -> "未报名（已报名321人）".equals(state.getText().toString()) && signUp.isShown());
        signUp.performClick();
        waitUntil(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));

        server.answer("douge_bounty_signup", "{\"code\":0,\"data\":{}}");
        signUp.performClick();
        waitUntil(() -> "已报名，等待开赛（已报名321人）".equals(state.getText().toString()));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signUp.getVisibility());
    }

    /**
     * The friend PK page, signed in, gets a message of PK 77 pushed; with no push for the next 10 s
     * its timer asks the server for that PK's latest message (key node 5), so a missed one comes.
     */
    @Test
    public void theFriendPkPageAsksForThePushedPksLatestMessageWhenThePushesStop() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.kingsPkKeyNodeReport, "http://karaoke.example/kings/key_node");
        server.answer("/kings/key_node", "{\"code\":0,\"data\":{\"success\":1}}");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        KingPkBattleFragment page = open(KingPkBattleFragment.class, new Bundle());
        MsgEntity push = new MsgEntity();
        push.tag = "kings_pk_flow";
        push.msgtype = 657;
        push.message = new JSONObject().put("alert", "{\"event_level_1\":2,\"event_level_2\":0,\"pkId\":77,\"msg_id\":1}").toString();
        KtvMsgJumpHelper.handleMsgClick(page.getActivity(), push);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        page.runPeriodicTasks();
        waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/kings/key_node") && r.contains("pkId=77") && r.contains("keyNode=5")));
    }

    /**
     * 金币挑战 (signed in, 360x640) → 报名 → the match pushed: the matching page shows its title bar at the top, the user's
     * head between the two singers, whose heads, names and levels lie side by side, the timer, the tips and the match
     * button with its word on the screen; a touch on the button asks 确定退赛吗？, 我再想想 keeps the page, 确认退赛 closes it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theGoldMatchsMatchingPageShowsBothSingersAndItsButtonAsksToQuit() throws Exception {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.bountyInfoUrl, "/douge/douge_get_bounty_info");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.bountySignupUrl, "/douge/douge_bounty_signup");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.kingsPkKeyNodeReport, "http://karaoke.example/kings/key_node");
        server.answer("douge_get_bounty_info", "{\"code\":0,\"data\":{\"bountyStatus\":2,\"numbers\":\"321\",\"payGoldCoin\":10}}")
                .answer("douge_bounty_signup", "{\"code\":0,\"data\":{}}").answer("/kings/key_node", "{\"code\":0,\"data\":{\"success\":1}}");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        View gold = open(MainGoldChangeFragment.class, new Bundle()).getView();
        waitUntil(() -> gold.findViewById(R.id.ktv_douge_sign_btn).isShown());
        draw(gold);
        tap(gold.findViewById(R.id.ktv_douge_sign_btn));
        waitUntil(() -> !gold.findViewById(R.id.ktv_douge_sign_btn).isShown());
        MsgEntity push = new MsgEntity();
        push.tag = "kings_pk_flow";
        push.msgtype = 657;
        push.message = new JSONObject().put("alert", "{\"event_level_1\":10,\"event_level_2\":0,\"pkId\":77,\"msg_id\":1,\"extra\":{\"pkInfo\":"
                + "{\"roundId\":1,\"curRound\":\"第1轮\",\"playerInfos\":[{\"playerId\":5,\"nickname\":\"Ann\",\"levelAfterInfo\":{\"honorContent\":\"青铜\"}},"
                + "{\"playerId\":9,\"nickname\":\"Bo\",\"levelAfterInfo\":{\"honorContent\":\"白银\"}}]}}}").toString();
        // the page matches for 2.1 s of the app's clock: it moves a frame at a time, as a phone's does while a finger acts
        ShadowChoreographer.setPaused(true);
        try {
            KtvMsgJumpHelper.handleMsgClick(gold.getContext(), push);
            framesUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChallengeMatchFragment
                    && !FragmentLauncher.getCurrentFragment().getView().isLayoutRequested());
            View page = FragmentLauncher.getCurrentFragment().getView();
            TextView button = page.findViewById(R.id.ktv_kingpk_match_btn);
            draw(page);
            assertEquals(0, top(page.findViewById(R.id.ktv_common_title_bar)));
            String shown = "";
            for (int id : new int[] {R.id.ktv_kingpk_match_total_time, R.id.ktv_tips_text, R.id.ktv_head_img, R.id.ktv_pk_vs1_head_img, R.id.ktv_pk_vs1_nickname,
                    R.id.ktv_pk_vs1_level, R.id.ktv_pk_vs2_head_img, R.id.ktv_pk_vs2_nickname, R.id.ktv_pk_vs2_level, R.id.ktv_kingpk_match_btn}) {
                View view = page.findViewById(id);
                assertTrue(view.getResources().getResourceEntryName(id) + " " + view.getWidth() + "x" + view.getHeight() + " at " + left(view) + "," + top(view),
                        view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && left(view) >= 0 && left(view) + view.getWidth() <= 360
                        && top(view) >= bottom(page.findViewById(R.id.ktv_common_title_bar)) && bottom(view) <= 640);
                shown += view instanceof TextView ? ((TextView) view).getText() + " " : "";
            }
            assertEquals("00:00 第1轮 Ann 青铜 Bo 白银 " + button.getText() + " ", shown);
            assertTrue("the button reads \"" + button.getText() + "\"", button.length() > 0 && button.getWidth() >= button.getPaint().measureText(button.getText().toString()));
            // the singers side by side, the user's head between them
            View head = page.findViewById(R.id.ktv_head_img), left = page.findViewById(R.id.ktv_pk_vs1_head_img), right = page.findViewById(R.id.ktv_pk_vs2_head_img);
            assertEquals(top(left), top(right));
            assertTrue(left(left) + left.getWidth() <= left(head) && left(head) + head.getWidth() <= left(right));
            for (int answer : new int[] {R.id.ktv_dialog_confirm, R.id.ktv_dialog_cancel}) {
                ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
                tap(button);
                framesUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && !ShadowDialog.getLatestDialog().getWindow().getDecorView().isLayoutRequested());
                Dialog quit = ShadowDialog.getLatestDialog();
                assertTrue(((TextView) quit.findViewById(R.id.ktv_dialog_message_text)).getText().toString().contains("确定退赛吗？"));
                TextView choice = quit.findViewById(answer);
                assertEquals(answer == R.id.ktv_dialog_confirm ? "我再想想" : "确认退赛", choice.getText().toString());
                draw(choice);
                tap(choice);
                framesUntil(() -> !quit.isShowing());
                framesUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ChallengeMatchFragment == (answer == R.id.ktv_dialog_confirm));
            }
            // closed by 确认退赛, not by the match's end
            assertFalse(FragmentLauncher.getCurrentFragment() instanceof KingPkProcessFragment);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * PK main → the head area → K歌战绩 (360x640): the head's stats and two record rows show within the list above
     * 进入, each row laid out as a row: the two singers side by side, the result between them, their songs on one line.
     * A touch on the right singer's head opens that singer's home.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theRecordPageShowsTheHeadAndRecordRowsOnAPhoneScreen() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.playerLevelUrl, "/kingpk/player_level");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.pkRecordUrl, "/kingpk/pk_record");
        server.answer("player_level", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5,\"nickname\":\"Ann\"},"
                        + "\"currentSeasonWinRate\":63,\"historyWinRate\":58,\"levelInfo\":{\"honorContent\":\"青铜\",\"starNum\":2},"
                        + "\"historyLevelInfo\":{\"honorContent\":\"白银\",\"starNum\":3}}}")
                .answer("pk_record", "{\"code\":0,\"data\":{\"pkRecord\":[" + record(1, "Bob", 9, 1) + "," + record(2, "Cat", 10, -1)
                        + "," + record(3, "Dan", 11, 0) + "]}}");
        tap(openPkMainSignedIn().findViewById(R.id.ktv_kingpk_head_area));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkRecordListFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ListView list = ((KtvPullToRefreshListView) page.findViewById(R.id.ktv_list_view)).getRefreshableView();
        waitUntil(() -> "63.0%".contentEquals(((TextView) page.findViewById(R.id.ktv_kingpk_current_win_rate_text)).getText())
                && list.getChildCount() > 2 && "Cat".contentEquals(((TextView) list.getChildAt(2).findViewById(R.id.ktv_pk_record_name_right)).getText()));
        int listBottom = bottom(list);
        assertTrue("the head ends at " + bottom(page.findViewById(R.id.ktv_kingpk_win_cb_num)) + " in a list ending at " + listBottom,
                bottom(page.findViewById(R.id.ktv_kingpk_win_cb_num)) <= listBottom);
        for (int i = 1; i <= 2; i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " ends at " + bottom(row) + " in a list ending at " + listBottom, bottom(row) <= listBottom);
            assertEquals(top(row.findViewById(R.id.ktv_pk_record_name_left)), top(row.findViewById(R.id.ktv_pk_record_name_right)));
            assertEquals(top(row.findViewById(R.id.ktv_song_name)), top(row.findViewById(R.id.ktv_song_name2)));
            assertTrue(left(row.findViewById(R.id.ktv_pk_record_name_left)) < left(row.findViewById(R.id.ktv_pk_record_state))
                    && left(row.findViewById(R.id.ktv_pk_record_state)) < left(row.findViewById(R.id.ktv_pk_record_name_right)));
        }
        assertTrue(top(page.findViewById(R.id.ktv_player_entrance)) >= listBottom);
        tap(list.getChildAt(2).findViewById(R.id.ktv_pk_record_img_right));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(10L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }

    /**
     * PK main (signed in, 360x640) → the own head → home → 斗歌 tab: under the score the points rule reads its word on the
     * screen, and a touch on it opens the rule page (origin=douge).
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theHomesDougeTabShowsThePointsRuleAndATouchOpensIt() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.playerLevelUrl, "/kingpk/player_level");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.pointRuleH5Url, "http://karaoke.example/point_rule_h5");
        server.answer("player_level", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5,\"nickname\":\"Ann\"},\"curScore\":260,"
                + "\"scoreRange\":[0,500],\"levelInfo\":{\"honorContent\":\"青铜\"},\"historyLevelInfo\":{\"honorContent\":\"白银\"}}}");
        tap(openPkMainSignedIn().findViewById(R.id.ktv_head_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        Fragment home = FragmentLauncher.getCurrentFragment();
        waitUntil(() -> "260".contentEquals(((TextView) find(home.getChildFragmentManager(), ZoneDougeGuestRecordFragment.class).getView()
                .findViewById(R.id.ktv_cur_point)).getText()));
        TextView rule = find(home.getChildFragmentManager(), ZoneDougeGuestRecordFragment.class).getView().findViewById(R.id.ktv_point_txt);
        draw(rule);
        assertTrue("the rule " + rule.getWidth() + "x" + rule.getHeight() + " at " + left(rule) + "," + top(rule) + " reads \"" + rule.getText() + "\"",
                rule.isShown() && rule.length() > 0 && rule.getWidth() >= rule.getPaint().measureText(rule.getText().toString())
                && left(rule) >= 0 && left(rule) + rule.getWidth() <= 360 && top(rule) >= 0 && bottom(rule) <= 640);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(rule);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://karaoke.example/point_rule_h5?origin=douge", opened == null ? null : opened.getStringExtra("web_url"));
    }

    /**
     * PK main, signed in (360x640): the card area shows under the head, the day's tip shows over it once (not again
     * when the page opens again that day), and a touch on the area opens the protect card log with the server's rows.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSignedInUsersCardAreaShowsTheDaysTipOnceAndOpensTheProtectCardLog() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingpkLevelInfoListUrl, "/kingpk/level_info_list");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.levelRankUrl, "/kingpk/level_rank");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.protectCardLogUrl, "/kingpk/get_protect_card_log");
        server.answer("get_protect_card_log", "{\"code\":0,\"data\":{\"cardNum\":3,\"items\":[{\"desc\":\"邀请Bob\",\"time\":1700000000000,\"num\":1},"
                + "{\"desc\":\"邀请Cat\",\"time\":1700000000000,\"num\":2}]}}");
        View card = openPkMainSignedIn().findViewById(R.id.ktv_kingpk_card_area);
        waitUntil(() -> card.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip != null && tip.isShowing());
        assertEquals(card.getContext().getString(R.string.ktv_kingpk_protect_card_popup_window_tips), ((TextView) tip.getContentView()).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View window = card.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(card);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkProtectCardLogFragment);
        Fragment log = FragmentLauncher.getCurrentFragment();
        waitUntil(() -> "3".contentEquals(((TextView) log.getView().findViewById(R.id.ktv_remain_num)).getText())
                && "邀请Bob;邀请Cat;".equals(texts((ListView) find(log.getChildFragmentManager(), KingPkProtectCardLogChildFragment.class).getScrollableView(),
                        R.id.ktv_kingpk_desc)));
        // opened again the same day: the area shows, the tip does not
        View again = openPkMainSignedIn().findViewById(R.id.ktv_kingpk_card_area);
        waitUntil(() -> again.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** PK main, signed in (360x640) → the 连胜 tab: the user's own bar reads the server's streak as the count it is (4, not 4.0). */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStreakTabsOwnBarReadsTheUsersStreakAsAWholeNumber() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingpkLevelInfoListUrl, "/kingpk/level_info_list");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.levelRankUrl, "/kingpk/level_rank");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.winningStreakRankUrl, "/kingpk/winning_streak_rank");
        server.answer("level_info_list", "{\"code\":0,\"data\":{\"levelRank\":[{\"type\":0}],\"winningStreakRank\":[{\"type\":0}]}}")
                .answer("winning_streak_rank", "{\"code\":0,\"data\":{\"myRank\":5,\"myWinningStreak\":4,\"rankDetail\":["
                        + "{\"playerBase\":{\"nickname\":\"Lily\",\"playerId\":31}},{\"playerBase\":{\"nickname\":\"Tom\",\"playerId\":32}}]}}");
        View window = openPkMainSignedIn().getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        KingPkMainFragment main = (KingPkMainFragment) FragmentLauncher.getCurrentFragment();
        tap(main.getSwipeDelegate2().getTabView().getTabItemView(2));
        waitUntil(() -> "5".contentEquals(((TextView) find(main.getChildFragmentManager(), KingPkStreakRankListFragment.class).getView()
                .findViewById(R.id.ktv_kingpk_rank)).getText()));
        TextView bar = (TextView) find(main.getChildFragmentManager(), KingPkStreakRankListFragment.class).getView().findViewById(R.id.ktv_kingpk_user_rank_info);
        assertTrue(bar.isShown());
        assertEquals("王者PK连胜次数：4", bar.getText().toString());
    }

    /**
     * Signed in (360x640), the level answered with 3 of 5 stars, 7 praises today and season S9: the 斗歌 tab's header
     * and then PK main's head show each star bar as wide as its stars, with the season text and 今日获赞 7 whole
     * beside it on the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theStarBarsAreAsWideAsTheirStarsAndTheTextBesideThemReadsWhole() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.playerLevelUrl, "/kingpk/player_level");
        server.answer("player_level", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5,\"nickname\":\"Ann\"},\"todayPraiseNum\":7,"
                + "\"levelInfo\":{\"honorContent\":\"青铜\",\"starNum\":3},\"season\":{\"name\":\"S9\",\"beginTime\":\"2024-01-01\",\"endTime\":\"2024-03-31\"}}}");
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Fragment main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment();
        tap(((ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0));
        waitUntil(() -> main.getView().findViewById(R.id.ktv_kingpk_time).isShown()
                && ((TextView) main.getView().findViewById(R.id.ktv_kingpk_time)).getText().toString().startsWith("S9: "));
        assertStarsWithTextBeside(main.getView().findViewById(R.id.ktv_my_player_level_rating_bar), 3,
                (TextView) main.getView().findViewById(R.id.ktv_kingpk_time), "S9: 2024.01.01-2024.03.31");
        FragmentStartHelper.startKingPkMain(activity);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkMainFragment
                && FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_praise_num).isShown());
        View pk = FragmentLauncher.getCurrentFragment().getView();
        assertStarsWithTextBeside(pk.findViewById(R.id.ktv_player_level_rating_bar), 5, (TextView) pk.findViewById(R.id.ktv_praise_num), "今日获赞 7");
    }

    /**
     * PK main (signed in, 360x640) → 好友, no contacts, two friends answered: after the board's rows each friend shows
     * in its row (head, name, its source line, level where given, 关注); 关注 sends the follow and reads 已关注, also
     * when the list is drawn again, and a touch on the friend opens that home.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFriendBoardShowsEachFriendWhoseFollowAndTouchWork() {
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.kingpkLevelInfoListUrl, "/kingpk/level_info_list");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.levelRankUrl, "/kingpk/level_rank");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.addressBookFriendListUrl, "/kingpk/address_book_friends");
        server.answer("level_info_list", "{\"code\":0,\"data\":{\"levelRank\":[{\"type\":0,\"name\":\"段位\"},{\"type\":2,\"name\":\"好友\"}]}}")
                .answer("address_book_friends", "{\"code\":0,\"data\":{\"friends\":[{\"playerId\":41,\"nickname\":\"Xia\",\"eventType\":1},"
                        + "{\"playerId\":42,\"nickname\":\"Yan\",\"eventType\":2,\"levelInfo\":{\"honorContent\":\"钻石歌手\",\"starNum\":3}}]}}")
                .answer("/v1/follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1}}");
        View page = openPkMainSignedIn();
        waitUntil(() -> names().contains("Lily;Tom;"));
        tap(page.findViewById(R.id.ktv_kingpk_rank1));
        ListView list = levelRankList();
        waitUntil(() -> list.getChildCount() > 2 && "Xia;Yan;".equals(texts((ViewGroup) list.getChildAt(2), R.id.ktv_user_name)));
        ViewGroup friends = (ViewGroup) list.getChildAt(2);
        for (int i = 0; i < 5 && bottom(friends) > bottom(list); i++) {
            dragUp(list);
        }
        View window = list.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertWholeIn(list, friends);
        assertEquals("通讯录好友;可能是你的微信好友;", texts(friends, R.id.ktv_add_friend_describe_text));
        assertEquals(";钻石歌手;", texts(friends, R.id.ktv_kingpk_level));
        assertTrue(friends.getChildAt(1).findViewById(R.id.ktv_kingpk_grade).isShown() && friends.findViewById(R.id.ktv_pk_invite_btn) == null);
        TextView follow = friends.getChildAt(1).findViewById(R.id.ktv_follow_btn);
        tap(follow);
        waitUntil(() -> "已关注".contentEquals(follow.getText()));
        // the page draws its list again (as on its return, KingPkRankBaseFragment.refreshAdapterIfNeeded): the row stays followed
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已关注", follow.getText().toString());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/v1/follow") && r.contains("target_userid=42")));
        tap(friends.getChildAt(0));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(41L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }

    /**
     * PK main, signed in (360x640) → the guide dialog's 评测 entrance → the evaluate song list (two songs answered): the
     * entrance reads its word, both songs read whole in the card's list, and 演唱 on the second opens the evaluate sing page
     * with its title bar, which fetches that song's lyric, pitch and accompaniment; its start on the screen takes the song
     * (again by 重录) to its result; back returns to the list.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theGuidesEvaluateEntranceListsBothSongsAndSingOpensTheirSingPage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.songPitchV2Url, "/song/pitch");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricSearchUrl, "/lyric/search");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.lyricDownloadUrl, "/lyric/download");
        MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.accompanyTrackerUrl, "/accompany/tracker");
        server.answer("/paging_duet_match_song_list", "{\"code\":0,\"data\":{\"hasNextPage\":0,\"songInfo\":["
                        + "{\"songId\":11,\"songName\":\"Moon River\",\"singerName\":\"Andy\",\"hashKey\":\"aa11\",\"bestHash\":\"aa11\"},"
                        + "{\"songId\":12,\"songName\":\"Blue Sea\",\"singerName\":\"Bo\",\"hashKey\":\"bb12\",\"bestHash\":\"bb12\"}]}}")
                .answer("/lyric/search", "{\"code\":0,\"data\":{\"id\":\"Blue\",\"accesskey\":\"K12\"}}")
                .answer("/lyric/download", "{\"code\":0,\"data\":{\"content\":\"" + Base64.getEncoder().encodeToString(
                        "[ti:Blue Sea]\n[offset:0]\n[1000,2000]<0,2000,0>Blue\n".getBytes(StandardCharsets.UTF_8)) + "\"}}")
                .answer("/song/pitch", "{\"code\":0,\"data\":{\"songPitchList\":{\"pitchList\":[{\"startTime\":1000,\"duration\":2000,\"pitch\":60}]}}}")
                .answer("/accompany/tracker", "{\"code\":0,\"data\":{\"url\":\"http://cdn.example/acc/bb12.mp3\"}}")
                .answer("/acc/bb12.mp3", "accompaniment")
                .answer("/douge/newcomer_eval", "{\"code\":0,\"data\":{\"score\":88,\"winRate\":\"70\",\"desc\":\"再测一次\"}}");
        MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.dougeNewCommerEval, "/douge/newcomer_eval");
        openPkMainSignedIn();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof KingPkGuideDialog && ShadowDialog.getLatestDialog().isShowing());
        View entrance = ShadowDialog.getLatestDialog().findViewById(R.id.ktv_dialog_evaluate);
        draw(entrance);
        assertTrue(entrance + " reads no word", entrance instanceof TextView && ((TextView) entrance).length() > 0 && entrance.isShown()
                && entrance.getWidth() >= ((TextView) entrance).getPaint().measureText(((TextView) entrance).getText().toString()));
        tap(entrance);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkEvaluateSongSelectFragment);
        Fragment songs = FragmentLauncher.getCurrentFragment();
        waitUntil(() -> ((ListView) songs.getView().findViewById(R.id.ktv_list_view)).getChildCount() == 2);
        ListView list = (ListView) songs.getView().findViewById(R.id.ktv_list_view);
        draw(list);
        assertEquals("Moon River;Blue Sea;", texts(list, R.id.ktv_song_name));
        assertWholeIn(list, list.getChildAt(0));
        assertWholeIn(list, list.getChildAt(1));
        TextView sing = (TextView) list.getChildAt(1).findViewById(R.id.ktv_select_btn);
        assertEquals("演唱", sing.getText().toString());
        tap(sing);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkNewPlayFragment);
        KingPkNewPlayFragment play = (KingPkNewPlayFragment) FragmentLauncher.getCurrentFragment();
        assertTrue(play.getView().findViewById(R.id.ktv_common_title_bar).isShown() && play.getTitleBar().getBackButton() != null);
        KingPkSongInfo song = play.getArguments().getParcelable("PARAM_SELECTED_SONG");
        assertEquals(12, song.getSongId());
        // the song's lyric and pitch are in, its accompaniment asked for
        waitUntil(() -> song.getLyricDownloadSuccess() == 0 && song.getPitchDownloadSuccess() == 0
                && server.requests.stream().anyMatch(r -> r.contains("GET /acc/bb12.mp3")));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/song/pitch") && r.contains("hash=bb12")));
        assertTrue(server.uncaught.toString(), server.uncaught.isEmpty());
        // its lyric area and start lie on the screen: a touch starts the take with its timer, 重录 takes it again from its
        // start, and at the accompaniment's end the score is sent and its result shows 前往
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(accompaniment -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        View page = play.getView(), start = page.findViewById(R.id.ktv_timer_progress_layout_area), redo = page.findViewById(R.id.ktv_rerecord_btn);
        draw(start);
        assertWholeIn(page, page.findViewById(R.id.ktv_lyric_area));
        assertWholeIn(page, start);
        // a finger's touches come seconds apart: the page's guard (AppStatHelper.isRepeatWithin) reads the wall clock
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(start);
        waitUntil(() -> page.findViewById(R.id.ktv_timer_progress).isShown() && redo.isShown() && !start.isClickable());
        draw(redo);
        assertWholeIn(page, redo);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ReflectionHelpers.setStaticField(AppStatHelper.class, "lastCallTime", 0L);
        tap(redo);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // past the first take's end: the take taken again goes on
        assertTrue(redo.isShown() && !page.findViewById(R.id.ktv_kingpk_result_info).isShown());
        View go = page.findViewById(R.id.ktv_go_kingpk_btn);
        waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return go.isShown();
        });
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/douge/newcomer_eval") && r.contains("songId=12")));
        draw(go);
        assertWholeIn(page, go);
        assertEquals("88", ((TextView) page.findViewById(R.id.ktv_kingpk_result_score)).getText().toString());
        assertFalse(KtvServiceUtil.isRecording()); // the microphone stops with the take
        View window = play.getView().getRootView();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            window.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == songs);
    }

    private static void draw(View view) {
        View window = view.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Runs the main looper a frame (16 ms of its clock) at a time until the condition holds. */
    private static void framesUntil(Callable<Boolean> condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.call();
        });
    }

    /** A finger drags the view up by 100 px and lifts. */
    private static void dragUp(View view) {
        long start = SystemClock.uptimeMillis();
        float x = left(view) + view.getWidth() / 2f, y = top(view) + view.getHeight() / 2f;
        for (int i = 0; i <= 6; i++) {
            MotionEvent touch = MotionEvent.obtain(start, start + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, x, y - 20 * Math.min(i, 5), 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        // the fling's rest, passed on to the list once the page's header is up, plays out
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(LocalServer::settles);
    }

    /** The bar is as wide as its stars (each as high as the bar, gaps under a star's size), and the text lies whole on the screen right of it. */
    private static void assertStarsWithTextBeside(View bar, int stars, TextView text, String reads) {
        waitUntil(() -> !bar.isLayoutRequested() && !text.isLayoutRequested());
        View window = bar.getRootView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(reads, text.getText().toString());
        assertTrue("bar " + bar.getWidth() + "x" + bar.getHeight(), bar.getHeight() > 0
                && bar.getWidth() >= stars * bar.getHeight() && bar.getWidth() < stars * bar.getHeight() * 2);
        assertTrue("text " + text.getWidth() + "x" + text.getHeight() + " at " + left(text) + "," + top(text) + ", bar ends at " + (left(bar) + bar.getWidth()),
                text.getWidth() >= text.getPaint().measureText(reads) && left(text) >= left(bar) + bar.getWidth()
                && left(text) + text.getWidth() <= window.getWidth() && text.getHeight() > 0 && bottom(text) <= window.getHeight());
    }

    /** Signed in as player 5, the PK main page opened as the PK entry (斗歌's banner) opens it, its head shown: the page's view. */
    private static View openPkMainSignedIn() {
        UserEnvironment.setUserId(5L);
        GlobalUser.getPlayerInfo().playerId = 5L;
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentStartHelper.startKingPkMain(activity);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KingPkMainFragment
                && FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.ktv_kingpk_head_area).isShown());
        return FragmentLauncher.getCurrentFragment().getView();
    }

    private static String record(long pkId, String rival, long rivalId, int state) {
        return "{\"pkId\":" + pkId + ",\"createTime\":1700000000000,\"players\":[{\"playerId\":5,\"nickname\":\"Ann\","
                + "\"songName\":\"月亮代表我的心\",\"totalScore\":88,\"state\":" + state + "},{\"playerId\":" + rivalId
                + ",\"nickname\":\"" + rival + "\",\"songName\":\"后来\",\"totalScore\":80,\"state\":" + -state + "}]}";
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }

    private static ListView levelRankList() {
        for (Fragment f : FragmentLauncher.getCurrentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof KingPkLevelRankListFragment && f.getView() != null) {
                return (ListView) ((KingPkLevelRankListFragment) f).getScrollableView();
            }
        }
        return null;
    }

    private static String names() {
        StringBuilder names = new StringBuilder();
        ListView list = levelRankList();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.ktv_nick_name);
            names.append(name == null ? "" : name.getText() + ";");
        }
        return names.toString();
    }
}
