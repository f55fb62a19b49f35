package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.msgchat.ChatDetailFragment;
import com.zaltatro.android.app.splash.SplashActivity;
import com.zaltatro.android.app.startguidektv.GuideActivity;
import com.zaltatro.android.friend.KtvMyFriendFragment;
import com.zaltatro.android.setting.activity.KTVMoreFragment;
import com.zaltatro.android.splash.helper.SplashStats;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.android.splash.record.SplashRecordFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFollowListDetailsFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.privacy.PrivacyPrefs;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.framework.database.contact.ContactDatabase;
import com.zaltatro.framework.database.contact.ContactDetail;
import com.zaltatro.framework.database.contact.ContactEntity;
import com.zaltatro.framework.database.contact.LocalContactDatabase;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.widget.KtvClearEditText;
import com.zaltatro.ktv.android.common.widget.KtvScrollableLayout;
import com.zaltatro.ktv.android.common.widget.PullToRefreshNewScrollableLayout;
import com.zaltatro.ktv.android.contribute.CommentContributeListFragment;
import com.zaltatro.ktv.android.contribute.MyContributeFragment;
import com.zaltatro.ktv.android.dynamic.DynamicMainFragment;
import com.zaltatro.ktv.android.dynamic.DynamicRecommendListFragment;
import com.zaltatro.ktv.android.events.TextEvent;
import com.zaltatro.ktv.android.invitesong.InviteNewSongMainFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkMainFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkRecordListFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkStarZoneSingerListFragment;
import com.zaltatro.ktv.android.kingpk.activity.MainGoldChangeFragment;
import com.zaltatro.ktv.android.kingpk.view.KtvDougeMainPullToRefreshRecyclerView;
import com.zaltatro.ktv.android.kroom.activity.KTVCenterFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomContactFriendFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomInviteAllFriendsFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomSongHouseFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.KRoomSongCenterFragment;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.looplive.dialog.KRoomSongBiddingDialog;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.gift.KRoomShareDialog;
import com.zaltatro.ktv.android.kroom.star.activity.StarChatFansRankFragment;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.match.activity.MatchDetailFragment;
import com.zaltatro.ktv.android.match.activity.MatchMainFragment;
import com.zaltatro.ktv.android.sendgift.help.SendGiftDialog;
import com.zaltatro.ktv.android.sendgift.widget.FastRechargeDialog;
import com.zaltatro.ktv.android.song.activity.SearchChorusFragment;
import com.zaltatro.ktv.android.song.activity.SearchKRoomFragment;
import com.zaltatro.ktv.android.song.activity.SearchOpusFragment;
import com.zaltatro.ktv.android.song.activity.SearchSongFragment;
import com.zaltatro.ktv.android.song.activity.SongMainFragment;
import com.zaltatro.ktv.android.withdrawscash.activity.WithdrawFragment;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.activity.ZoneHomeOpusFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The first screens a new user meets, laid out on a phone-sized screen: the privacy notice, the
 * main screen and the sign-in page that the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PhoneScreenLayoutTest {

    /** The view has a size and lies inside its window, and the window inside the screen. */
    private static void assertOnScreen(View view) {
        String name = view.getResources().getResourceEntryName(view.getId());
        View window = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(name + " lies outside its window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        assertTrue(name + "'s window is larger than the screen",
                window.getWidth() <= screen.widthPixels && window.getHeight() <= screen.heightPixels);
    }

    /** A list that is its page's body reaches the page's foot and shows 2+ rows, each a third of it at most. */
    private static void assertFillsWithRows(View page, View body) {
        assertFillsWithRows(page, body, 3);
    }

    private static void assertFillsWithRows(View page, View body, int rowsThatFit) {
        ViewGroup list = listOf(body);
        String name = page.getResources().getResourceEntryName(body.getId());
        int[] at = new int[2], foot = new int[2];
        list.getLocationInWindow(at);
        page.getLocationInWindow(foot);
        assertEquals(name + " reaches the page's foot", foot[1] + page.getHeight(), at[1] + list.getHeight());
        int[] rows = itemRows(list);
        assertTrue(name + " shows 2 rows", rows[1] - rows[0] >= 2);
        for (int i = rows[0]; i < rows[1]; i++) {
            View row = list.getChildAt(i);
            assertTrue(name + " row " + i + " is " + row.getHeight() + " of " + list.getHeight() + " px",
                    row.getHeight() <= list.getHeight() / rowsThatFit);
        }
    }

    private static ViewGroup listOf(View body) {
        return (ViewGroup) (body instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) body).getRefreshableView() : body);
    }

    /** Runs the main looper until the list shows 2 item rows. */
    private static void waitForRows(Callable<View> body) {
        LocalServer.waitUntil(() -> {
            int[] rows = itemRows(listOf(body.call()));
            return rows[1] - rows[0] >= 2;
        });
    }

    /** The list's children that are item rows (a ListView's headers and footers aside): first, end. */
    private static int[] itemRows(ViewGroup list) {
        if (!(list instanceof ListView)) {
            return new int[] {0, list.getChildCount()};
        }
        ListView rows = (ListView) list;
        int first = rows.getFirstVisiblePosition();
        return new int[] {Math.max(0, rows.getHeaderViewsCount() - first),
                Math.min(rows.getChildCount(), rows.getCount() - rows.getFooterViewsCount() - first)};
    }

    /** Taps the tab that holds the page and waits until the page's list shows 2 rows; the page's view. */
    private static View openTab(KtvSwipeFragmentContainer pages, Class<?> page, int list) {
        int tab = 0;
        while (!page.isInstance(pages.getFragmentByPosition(tab))) {
            tab++;
        }
        int index = tab;
        pages.getSwipeDelegate2().getTabItemView(index).performClick();
        waitForRows(() -> pages.getFragmentByPosition(index).getView().findViewById(list));
        return pages.getFragmentByPosition(index).getView();
    }

    private static void assertTakesFocus(KGInputEditText field) {
        EditText edit = field.getEditText();
        assertOnScreen(field);
        assertTrue(edit.requestFocus());
        assertTrue(edit.isFocused());
    }

    @Test
    public void noticeMainScreenAndSignInFitAPhoneScreen() {
        PrivacyPrefs.getInstance().setNewInstallAgreed(true); // a new install, as AppStartTest
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertOnScreen(notice.findViewById(R.id.privacy_notice_dialog_content));
        assertOnScreen(notice.findViewById(R.id.privacy_notice_dialog_disagree));
        View agree = notice.findViewById(R.id.privacy_notice_dialog_agree);
        assertOnScreen(agree);
        agree.performClick();

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        assertOnScreen(main.findViewById(R.id.ktv_home_page_title_bar));
        assertOnScreen(main.findViewById(R.id.ktv_main_content));
        assertOnScreen(main.findViewById(R.id.ktv_homepage_bottomBar));

        // A job that needs an account (here: recording a video) opens the sign-in page.
        EventBus.getDefault().post(new TextEvent());
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        KgUserLoginAndRegActivity signIn = Robolectric.buildActivity(KgUserLoginAndRegActivity.class, login)
                .setup().get();
        ShadowLooper.idleMainLooper();
        assertOnScreen(signIn.findViewById(R.id.kg_login_title_bar_btn_back));
        assertTakesFocus((KGInputEditText) signIn.findViewById(R.id.short_msg_phone_num_edit));
        assertTakesFocus((KGInputEditText) signIn.findViewById(R.id.short_msg_login_code_edittext));
        assertOnScreen(signIn.findViewById(R.id.short_msg_login_send_code));
        assertOnScreen(signIn.findViewById(R.id.short_msg_btn_login));
        assertOnScreen(signIn.findViewById(R.id.wx_login_container));
        assertOnScreen(signIn.findViewById(R.id.qq_login_container));
        assertOnScreen(signIn.findViewById(R.id.sina_login_container));
    }

    @Test
    public void meTabFitsAPhoneScreen() throws Exception {
        LocalServer server = new LocalServer().answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":42}}}");
        server.before();
        try {
            UserEnvironment.setUserId(42); // signed in, as MyFriendPagesTest
            MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
            ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4).performClick();
            ShadowLooper.idleMainLooper();
            MainUserHomeFragment home = LocalServer.find(activity.getSupportFragmentManager(), MainUserHomeFragment.class);
            View me = home.getView();
            assertOnScreen(home.getTitleBar().getBackButton()); // the way into settings
            assertOnScreen(home.getTitleBar().getTitleBar().findViewById(R.id.ktv_zone_edit));
            assertOnScreen(me.findViewById(R.id.ktv_zone_follow_layout));
            assertOnScreen(me.findViewById(R.id.ktv_zone_fans_layout));
            assertOnScreen(me.findViewById(R.id.ktv_visit_layout));
            assertOnScreen(me.findViewById(R.id.ktv_zone_home_money_beans));
            // the tabs and their pager come up whole under the title bar as the header above them is scrolled away
            KtvScrollableLayout header = (KtvScrollableLayout) me.findViewById(R.id.ktv_zone_home_scrollable);
            header.scrollTo(0, header.getMaxY());
            ShadowLooper.idleMainLooper(); // the scroll lays the page out again
            assertOnScreen(me.findViewById(R.id.ktv_zone_tab_layout));
            assertOnScreen(me.findViewById(R.id.ktv_zone_tab_container));
        } finally {
            server.after();
        }
    }

    @Test
    public void anotherUsersHomeFitsAPhoneScreen() throws Exception {
        LocalServer server = new LocalServer().answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\"}");
        server.before();
        try {
            Robolectric.buildActivity(MediaActivity.class).setup();
            FragmentStartHelper.openZonePage(7L);
            LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
            View page = FragmentLauncher.getCurrentFragment().getView();
            assertOnScreen(page.findViewById(R.id.ktv_common_title_back));
            assertOnScreen(page.findViewById(R.id.ktv_zone_follow_layout));
            assertOnScreen(page.findViewById(R.id.ktv_zone_fans_layout));
            assertOnScreen(page.findViewById(R.id.ktv_zone_head_follow_btn));
            assertOnScreen(page.findViewById(R.id.ktv_zone_head_chat_btn));
            // the tabs' pager comes up whole as the header above it is scrolled away
            KtvScrollableLayout header = (KtvScrollableLayout) page.findViewById(R.id.ktv_zone_home_scrollable);
            header.scrollTo(0, header.getMaxY());
            ShadowLooper.idleMainLooper(); // the scroll lays the page out again
            assertOnScreen(page.findViewById(R.id.ktv_zone_tab_layout));
            assertOnScreen(page.findViewById(R.id.ktv_zone_tab_container));
        } finally {
            server.after();
        }
    }

    @Test
    public void settingsAndAboutFitAPhoneScreen() {
        // The settings page as the 我的 tab's settings entry starts it: its switches have a size.
        KTVMoreFragment settings = Robolectric.buildActivity(KTVMoreFragment.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = settings.getListView();
        View firstSwitch = null;
        for (int i = 0; i < rows.getChildCount() && firstSwitch == null; i++) {
            firstSwitch = rows.getChildAt(i).findViewById(R.id.sub_checkbox);
        }
        assertOnScreen(firstSwitch);
        // 关于 from there: its rows have a size under the page's title.
        int about = 0;
        while (!settings.getString(R.string.st_about_key).equals(((Preference) rows.getAdapter().getItem(about)).getKey())) {
            about++;
        }
        rows.performItemClick(rows.getAdapter().getView(about, null, rows), about, about);
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        AboutFragment page = Robolectric.buildActivity(AboutFragment.class, next).setup().get();
        assertOnScreen(page.findViewById(R.id.common_title_bar_btn_back));
        assertOnScreen(page.findViewById(R.id.about_to_user_agreement));
        assertOnScreen(page.findViewById(R.id.about_to_privacy_policy));
    }

    @Test
    public void walletFitsAPhoneScreen() throws Exception {
        LocalServer server = new LocalServer().answer("/withdraw/detail", "{\"code\":0,\"data\":{\"lowestMoney\":10,"
                + "\"allowNum\":1000,\"totalNum\":500,\"rate\":\"1:1\",\"paySwitch\":\"0\",\"bankCard\":\"6222\",\"bankName\":\"Bank\"}}")
                .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");
        server.before();
        try {
            MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.withdrawDetailPageUrl, "http://karaoke.example/withdraw/detail");
            UserEnvironment.setUserId(5L);
            View page = LocalServer.open(WithdrawFragment.class, new Bundle()).getView();
            LocalServer.waitUntil(() -> page.findViewById(R.id.ktv_exchange_cb_content_layout).getVisibility() == View.VISIBLE);
            assertOnScreen(page.findViewById(R.id.ktv_common_title_back));
            assertOnScreen(page.findViewById(R.id.ktv_exchange_cb_num_input));
            assertOnScreen(page.findViewById(R.id.ktv_exchange_cb_btn));
            // the quick recharge that gifts open when the coins run short: a bottom sheet as wide as the screen
            FastRechargeDialog recharge = new FastRechargeDialog(FragmentLauncher.getCurrentFragment().getActivity(), 5, null, 12);
            recharge.show();
            ShadowLooper.idleMainLooper();
            assertEquals(page.getResources().getDisplayMetrics().widthPixels, recharge.getWindow().getDecorView().getWidth());
            assertOnScreen(recharge.findViewById(R.id.ktv_kb_recharge));
            assertOnScreen(recharge.findViewById(R.id.ktv_recharge_btn));
        } finally {
            server.after();
        }
    }

    @Test
    public void chatDetailsFitAPhoneScreen() {
        // as ChatFragment opens it for a chat with a user
        Bundle args = new Bundle();
        args.putLong("guest_user_id", 7L);
        View page = LocalServer.open(ChatDetailFragment.class, args).getView();
        ShadowLooper.idleMainLooper();
        assertOnScreen(page.findViewById(R.id.common_title_bar_btn_back));
        assertOnScreen(page.findViewById(R.id.check_quietly));
        assertOnScreen(page.findViewById(R.id.check_blacklist));
        assertOnScreen(page.findViewById(R.id.tv_clear_msg));
    }

    @Test
    public void entertainmentTabFitsAPhoneScreen() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        KTVCenterFragment rooms = LocalServer.find(activity.getSupportFragmentManager(), KTVCenterFragment.class);
        View tab = rooms.getParentFragment().getView(), centre = rooms.getView();
        assertOnScreen(tab.findViewById(R.id.ktv_common_swipe_tab));
        assertOnScreen(tab.findViewById(R.id.ktv_search_icon));
        assertOnScreen(centre.findViewById(R.id.ktv_kroom_main_header_open_container));
        assertOnScreen(centre.findViewById(R.id.ktv_kroom_main_header_paimai_container));
        assertOnScreen(centre.findViewById(R.id.ktv_kroom_main_header_focus_container));
        assertOnScreen(centre.findViewById(R.id.ktv_kroom_main_header_recent_container));
        assertOnScreen(centre.findViewById(R.id.ktv_room_center_tab));
        // the room lists' pager comes up whole as the header above it is scrolled away
        KtvScrollableLayout header = ((PullToRefreshNewScrollableLayout) centre.findViewById(R.id.ktv_ptr_scrollablelayout))
                .getRefreshableView();
        header.scrollTo(0, header.getMaxY());
        ShadowLooper.idleMainLooper(); // the scroll lays the page out again
        assertOnScreen(centre.findViewById(R.id.ktv_room_center_viewpager));
    }

    @Test
    public void songAndFeedTabsFitAPhoneScreen() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0);

        bar.getChildAt(2).performClick(); // 唱
        ShadowLooper.idleMainLooper();
        View song = LocalServer.find(activity.getSupportFragmentManager(), SongMainFragment.class).getView();
        assertOnScreen(song.findViewById(R.id.ktv_search_layout));
        assertOnScreen(song.findViewById(R.id.ktv_rank_entrance));
        assertOnScreen(song.findViewById(R.id.ktv_singer_entrance));
        assertOnScreen(song.findViewById(R.id.ktv_classify_entrance));
        assertOnScreen(song.findViewById(R.id.ktv_download_entrance));
        assertOnScreen(song.findViewById(R.id.ktv_songs_tab_layout));
        // the song lists' pager lies on the screen with the header shown, and after the header is scrolled away
        assertOnScreen(song.findViewById(R.id.ktv_songs_tab_container));
        KtvScrollableLayout header = (KtvScrollableLayout) song.findViewById(R.id.ktv_select_scroll);
        header.scrollTo(0, header.getMaxY());
        ShadowLooper.idleMainLooper();
        assertOnScreen(song.findViewById(R.id.ktv_songs_tab_container));

        bar.getChildAt(3).performClick(); // 动态
        ShadowLooper.idleMainLooper();
        View feed = LocalServer.find(activity.getSupportFragmentManager(), DynamicMainFragment.class).getView();
        assertOnScreen(feed.findViewById(R.id.ktv_common_title_search_action_img));
        assertOnScreen(feed.findViewById(R.id.ktv_common_swipe_tab));
        assertOnScreen(feed.findViewById(R.id.ktv_lbs_fragment));
    }

    @Test
    public void pkTabFitsAPhoneScreen() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The service notice waits for its message; the douge page's list takes the room left, its
        // header's entrances and sign-in buttons show at once.
        assertFalse(main.findViewById(R.id.ktv_stop_service_tips).isShown());
        KtvDougeMainPullToRefreshRecyclerView list = main.findViewById(R.id.ktv_list_view);
        assertOnScreen(list);
        int[] page = new int[2], rows = new int[2];
        list.getLocationInWindow(page);
        list.getRefreshableView().getLocationInWindow(rows);
        assertEquals("the pull-to-refresh header stays above the list", page[1], rows[1]);
        assertOnScreen(main.findViewById(R.id.ktv_kingpk_definite_match));
        assertOnScreen(main.findViewById(R.id.ktv_kingpk_money_pk_match));
        assertOnScreen(main.findViewById(R.id.ktv_kingpk_chat_room));
        assertOnScreen(main.findViewById(R.id.ktv_kingpk_kroom_pk));
        assertOnScreen(main.findViewById(R.id.ktv_login_btn));
        assertOnScreen(main.findViewById(R.id.ktv_login_wechat));
        assertOnScreen(main.findViewById(R.id.ktv_login_qq));
    }

    @Test
    public void pkMainPageFitsAPhoneScreen() {
        View page = LocalServer.open(KingPkMainFragment.class, new Bundle()).getView();
        ShadowLooper.idleMainLooper();
        assertOnScreen(page.findViewById(R.id.ktv_common_title_back));
        assertOnScreen(page.findViewById(R.id.ktv_player_entrance));
        assertOnScreen(page.findViewById(R.id.ktv_player_battle_entrance));
        assertOnScreen(page.findViewById(R.id.ktv_swipe_tab));
        // the rank lists' pager comes up whole as the header above it is scrolled away
        KtvScrollableLayout header = ((PullToRefreshNewScrollableLayout) page.findViewById(R.id.ktv_kingpk_main)).getRefreshableView();
        header.scrollTo(0, header.getMaxY());
        ShadowLooper.idleMainLooper(); // the scroll lays the page out again
        assertOnScreen(page.findViewById(R.id.ktv_swipe_viewpage));
    }

    @Test
    public void pkEntrancePagesFitAPhoneScreen() {
        // 排位 opens the song picker, 赏金 the bounty race, 聊天室 the star zone's room list
        View songs = LocalServer.open(KingPkSongSelectFragment.class, new Bundle()).getView();
        ShadowLooper.idleMainLooper();
        assertOnScreen(songs.findViewById(R.id.ktv_kingpk_main_rule));
        assertOnScreen(songs.findViewById(R.id.ktv_common_swipe_tab));
        assertOnScreen(songs.findViewById(R.id.ktv_douge_select_song_list_pull_refresh_layout));
        View bounty = LocalServer.open(MainGoldChangeFragment.class, new Bundle()).getView();
        ShadowLooper.idleMainLooper();
        assertOnScreen(bounty.findViewById(R.id.ktv_common_title_right_text));
        assertOnScreen(bounty.findViewById(R.id.ktv_kingpk_scrollview));
        View rooms = LocalServer.open(KingPkStarZoneSingerListFragment.class, new Bundle()).getView();
        ShadowLooper.idleMainLooper();
        assertOnScreen(rooms.findViewById(R.id.ktv_common_title_back));
        assertOnScreen(rooms.findViewById(R.id.ktv_star_zone_tips));
        assertOnScreen(rooms.findViewById(R.id.ktv_list_view));
        // the PK main page's record entrance (openRecordList) opens the titled record page
        View records = LocalServer.open(KingPkRecordListFragment.class, new Bundle()).getView();
        ShadowLooper.idleMainLooper();
        assertOnScreen(records.findViewById(R.id.ktv_common_title_back));
        View loading = records.findViewById(R.id.ktv_empty_view);
        assertOnScreen(loading);
        assertTrue("the record list takes the room left", loading.getHeight() > records.getHeight() / 2);
    }

    @Test
    public void roomPageFitsAPhoneScreen() throws Exception {
        // the start's login is answered with a player, as in the other signed-in tests
        LocalServer server = new LocalServer().answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}")
                .answer("/join_room", "{\"code\":0,\"data\":{\"owner_id\":7,\"room_id\":42,\"title\":\"Night Songs\"}}");
        server.before();
        try {
            Bundle args = new Bundle();
            args.putLong("room_id", 42L);
            LoopLiveRoomContainerFragment room = LocalServer.open(LoopLiveRoomContainerFragment.class, args);
            View page = room.getView();
            LocalServer.waitUntil(() -> "ID: 42".equals(((TextView) page.findViewById(R.id.ktv_k_room_tv_room_number)).getText().toString()));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_iv_room_exit));
            assertOnScreen(page.findViewById(R.id.ktv_audience_count_view));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_list_chat));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_guess_bottom_txt_chat));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_singer_bottom_img_song));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_singer_bottom_img_gift));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_singer_bottom_img_red_packet));
            assertOnScreen(page.findViewById(R.id.ktv_k_room_singer_bottom_img_more));
            KtvKRoomEvent.postEvent(42, 841); // what the gift button posts: the gift panel
            LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SendGiftDialog);
            Dialog gifts = ShadowDialog.getLatestDialog();
            assertOnScreen(gifts.findViewById(R.id.ktv_gift_swipe_page));
            assertOnScreen(gifts.findViewById(R.id.ktv_my_property_btn));
            assertOnScreen(gifts.findViewById(R.id.ktv_send_gift_btn));
            gifts.dismiss();
            page.findViewById(R.id.ktv_k_room_iv_room_exit).performClick(); // the leave dialog
            LocalServer.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RoomQuitDialog);
            Dialog leave = ShadowDialog.getLatestDialog();
            assertOnScreen(leave.findViewById(R.id.ktv_close));
            assertOnScreen(leave.findViewById(R.id.ktv_exit_room_btn_2));
            assertOnScreen(leave.findViewById(R.id.ktv_show_recommendation_btn_2));
            leave.dismiss();
            // the share panel (the invite page's rows) and the song bidding panel (the queue)
            KtvBaseFragment roomPage = (KtvBaseFragment) room.getChildFragmentManager().findFragmentById(R.id.ktv_k_room_container);
            KRoomShareDialog share = new KRoomShareDialog(room.getActivity(), roomPage, false);
            share.show();
            ShadowLooper.idleMainLooper();
            assertOnScreen(share.findViewById(R.id.ktv_kroom_share_layout_weixin));
            assertOnScreen(share.findViewById(R.id.ktv_btn_close));
            share.dismiss();
            KRoomSongBiddingDialog bidding = new KRoomSongBiddingDialog(roomPage);
            bidding.show();
            ShadowLooper.idleMainLooper();
            assertOnScreen(bidding.findViewById(R.id.ktv_money_minus));
            assertOnScreen(bidding.findViewById(R.id.ktv_money_plus));
            assertOnScreen(bidding.findViewById(R.id.ktv_pay));
            bidding.dismiss();
            KtvKRoomEvent.postEvent(42, 803); // what 点歌 posts: the song centre
            LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KRoomSongCenterFragment && ((KRoomSongCenterFragment)
                    FragmentLauncher.getCurrentFragment()).getCurrentFragment2() instanceof KRoomSongHouseFragment);
            View songs = ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).getCurrentFragment2().getView();
            assertOnScreen(songs.findViewById(R.id.ktv_start_select_layout));
            assertOnScreen(songs.findViewById(R.id.ktv_theme_song_layout));
            assertOnScreen(songs.findViewById(R.id.ktv_k_room_house_tab));
            // the song lists' pager comes up whole as the header above it is scrolled away
            KtvScrollableLayout header = (KtvScrollableLayout) songs.findViewById(R.id.ktv_k_room_house_song_scroll);
            header.scrollTo(0, header.getMaxY());
            ShadowLooper.idleMainLooper(); // the scroll lays the page out again
            assertOnScreen(songs.findViewById(R.id.ktv_k_room_house_viewpage));
            ((KRoomSongCenterFragment) FragmentLauncher.getCurrentFragment()).finish();
            LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() == room);
            room.finish();
            LocalServer.waitUntil(() -> !(FragmentLauncher.getCurrentFragment() instanceof LoopLiveRoomContainerFragment));
            // 邀请 in the room's head: the friends to invite, with the search in the title bar
            MainConfigManager.getInstance().setConfigValue(ConfigKeys.userInfoKey, server.url("/user_info"));
            RoomInfo info = new RoomInfo();
            info.room_id = 42;
            Bundle invite = new Bundle();
            invite.putParcelable("KEY_K_ROOM_INFO", info);
            View friends = LocalServer.open(KRoomInviteAllFriendsFragment.class, invite).getView();
            assertOnScreen(friends.findViewById(R.id.ktv_common_title_back));
            assertOnScreen(friends.findViewById(R.id.ktv_common_title_search_action_img));
            assertOnScreen(friends.findViewById(R.id.ktv_kroom_base_list));
        } finally {
            server.after();
        }
    }

    @Test
    public void guideAndInviteSongPagesFitAPhoneScreen() throws Exception {
        // The about page's guide entry: the skip button, the pages and the copyright links.
        AboutFragment about = Robolectric.buildActivity(AboutFragment.class).setup().get();
        about.findViewById(R.id.about_to_guide).performClick();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, Shadows.shadowOf(about).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper();
        assertOnScreen(guide.findViewById(R.id.ibtn_skip));
        assertOnScreen(guide.findViewById(R.id.guide_viewpager));
        assertOnScreen(guide.findViewById(R.id.guide_copyright_server));
        assertOnScreen(guide.findViewById(R.id.guide_copyright_privacy));
        // 约歌管理 (InviteSongJump): its rows under the title bar once the player's setting is in.
        LocalServer server = new LocalServer().answer("", "{\"code\":0,\"data\":{\"playerId\":42,\"who\":1}}");
        server.before();
        try {
            MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.getMyDetailV2Url, "/player/detail");
            View invite = LocalServer.open(InviteNewSongMainFragment.class, null).getView();
            TextView type = invite.findViewById(R.id.ktv_invite_text_type);
            LocalServer.waitUntil(() -> type.getText().length() > 0);
            assertOnScreen(invite.findViewById(R.id.ktv_common_title_back));
            assertOnScreen(invite.findViewById(R.id.ktv_invite_send_song));
            assertOnScreen(invite.findViewById(R.id.ktv_invite_receive_song));
            assertOnScreen(invite.findViewById(R.id.ktv_invite_layout_invite_type));
            assertOnScreen(invite.findViewById(R.id.ktv_invite_layout_invite_song));
        } finally {
            server.after();
        }
    }

    @Test
    public void userAndSearchListsFillTheirPagesWithRows() throws Exception {
        LocalServer server = new LocalServer().answer("/v1/user_info", "{\"status\":1,\"userId\":42,\"followCount\":2}")
                .answer("/v1/follow_list", "{\"status\":1,\"totalCount\":2,\"friendList\":[{\"userId\":11,\"nickName\":\"Ann\"},"
                        + "{\"userId\":12,\"nickName\":\"Bob\"}]}")
                .answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"infoVisible\":1}")
                .answer("/zone_opus_list", "{\"code\":0,\"data\":{\"count\":4,\"opusInfo\":[{\"baseInfo\":{\"opusId\":1}},"
                        + "{\"baseInfo\":{\"opusId\":2}},{\"baseInfo\":{\"opusId\":3}},{\"baseInfo\":{\"opusId\":4}}]}}")
                .answer("comment_opus_list", "{\"code\":0,\"data\":{\"opusList\":[{\"opusBaseInfo\":{\"opusId\":31,\"opusName\":\"Rain\"}},"
                        + "{\"opusBaseInfo\":{\"opusId\":32,\"opusName\":\"Snow\"}}]}}")
                .answer("get_hobby_player", "{\"code\":0,\"data\":{\"playerBaseList\":[{\"player\":{\"playerId\":1,\"nickname\":\"Ann\"}},"
                        + "{\"player\":{\"playerId\":2,\"nickname\":\"Bob\"}}]}}")
                .answer("search_opus", "{\"code\":0,\"data\":{\"totalCount\":2,\"KSongEntities\":[{\"opusId\":1,\"songName\":\"Moon\"},"
                        + "{\"opusId\":2,\"songName\":\"Moon Light\"}]}}")
                .answer("room/search", "{\"code\":0,\"data\":{\"total_num\":2,\"room_list\":[{\"room_id\":1,\"name\":\"moon A\"},"
                        + "{\"room_id\":2,\"name\":\"moon B\"}]}}");
        server.before();
        try {
            UserEnvironment.setUserId(42);
            UserEnvironment.setToken("t");
            MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
            // 我的 → 关注: the follows' rows
            LocalServer.waitUntil(() -> LocalServer.find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView() != null);
            LocalServer.find(activity.getSupportFragmentManager(), MainUserHomeFragment.class).getView()
                    .findViewById(R.id.ktv_zone_follow_layout).performClick();
            LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvMyFriendFragment);
            KtvFollowListDetailsFragment follows = LocalServer.find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(),
                    KtvFollowListDetailsFragment.class);
            waitForRows(follows::getListView);
            assertFillsWithRows(follows.getView(), follows.getListView());
            // another user's home, 作品: three opus cells a row in the pager under the tabs
            MainConfigManager.getInstance().setConfigValue(KtvConfigKeys.opus8OpusListV2, server.url("/zone_opus_list"));
            FragmentStartHelper.openZonePage(7L);
            LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
            ZoneHomeAppFragment zone = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
            // the header is whole once the home's loads are in: the user's info and attach info (the page counts
            // them), and the relation row, asked for after the user's info (73 px more header)
            LocalServer.waitUntil(() -> "Kim".contentEquals(zone.getTitleBar().getTitleText().getText())
                    && (int) ReflectionHelpers.getField(zone, "loadCount") >= 2
                    && zone.getView().findViewById(R.id.ktv_zone_relation_info).isShown());
            KtvScrollableLayout header = (KtvScrollableLayout) zone.getView().findViewById(R.id.ktv_zone_home_scrollable);
            header.scrollTo(0, header.getMaxY()); // the header above the tabs scrolled away
            ShadowLooper.idleMainLooper(); // the scroll lays the page out again
            View opusTab = openTab(zone, ZoneHomeOpusFragment.class, R.id.ktv_zone_home_opus_list);
            // scrolled away again and laid out, while a layout changed the header's scroll range
            LocalServer.waitUntil(() -> {
                header.scrollTo(0, header.getMaxY());
                ShadowLooper.idleMainLooper(); // the scroll lays the page out again
                return LocalServer.settles() && header.getCurY() == header.getMaxY();
            });
            assertFillsWithRows(zone.getView().findViewById(R.id.ktv_zone_tab_container), opusTab.findViewById(R.id.ktv_zone_home_opus_list));
            // my promotions' comment area, the suggested follows
            FragmentLauncher.startFragment(MyContributeFragment.class, null);
            LocalServer.waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof MyContributeFragment);
            View comments = openTab((MyContributeFragment) FragmentLauncher.getCurrentFragment(), CommentContributeListFragment.class,
                    R.id.ktv_content_list);
            assertFillsWithRows(comments, comments.findViewById(R.id.ktv_content_list));
            View suggested = LocalServer.open(DynamicRecommendListFragment.class, new Bundle()).getView();
            waitForRows(() -> suggested.findViewById(R.id.ktv_dynamic_recommend_list));
            assertFillsWithRows(suggested, suggested.findViewById(R.id.ktv_dynamic_recommend_list));
            // a search from the room centre (its K房 tab first), then 合唱 and 作品
            Bundle search = new Bundle();
            search.putInt("KEY_SEARCH_DEFAULT_TAB", 4);
            SearchSongFragment results = LocalServer.open(SearchSongFragment.class, search);
            ((KtvClearEditText) results.getView().findViewById(R.id.ktv_search_song_edit_text)).getEditText().setText("moon");
            results.getView().findViewById(R.id.ktv_btn_search).performClick();
            for (Class<?> tab : Arrays.asList(SearchKRoomFragment.class, SearchChorusFragment.class, SearchOpusFragment.class)) {
                View page = openTab(results, tab, R.id.ktv_search_song_list);
                // K房's results are the room cards of the room lists, two to a page
                assertFillsWithRows(page, page.findViewById(R.id.ktv_search_song_list), tab == SearchKRoomFragment.class ? 2 : 3);
            }
        } finally {
            server.after();
        }
    }

    @Test
    public void roomMatchAndSplashListsFillTheirPagesWithRows() throws Exception {
        LocalServer server = new LocalServer()
                .answer("/black_list", "{\"code\":0,\"data\":{\"rankDetail\":[{\"playerBase\":{\"playerId\":1,\"nickname\":\"Ann\"}},"
                        + "{\"playerBase\":{\"playerId\":2,\"nickname\":\"Bob\"}}]}}")
                .answer("get_competition_info", "{\"code\":0,\"data\":{\"isRunning\":1,\"songList\":[{\"song\":{\"songId\":1,"
                        + "\"songName\":\"Moon\"}},{\"song\":{\"songId\":2,\"songName\":\"Rain\"}}]}}");
        server.before();
        try {
            UserEnvironment.setUserId(42);
            // the room invite's 通讯录 on a later visit: the address book, uploaded before, matched two users
            PrivacyPrefs.getInstance().setNewInstallAgreed(false);
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
            KtvPreferences.putBoolean("isDenyContactPermissionForKroom", true);
            List<ContactEntity> book = new ArrayList<>();
            List<ContactDetail> users = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                ContactEntity entry = new ContactEntity();
                entry.setContactId("c" + i);
                entry.setContactName("Friend " + i);
                book.add(entry);
                ContactDetail user = new ContactDetail();
                user.setContactId("c" + i);
                user.setKgId(100 + i);
                user.setUserId(42);
                users.add(user);
            }
            LocalContactDatabase.insert(book);
            ContactDatabase.insert(users);
            RoomInfo room = new RoomInfo();
            room.room_id = 42;
            Bundle invite = new Bundle();
            invite.putParcelable("KEY_K_ROOM_INFO", room);
            View contacts = LocalServer.open(KRoomContactFriendFragment.class, invite).getView();
            waitForRows(() -> contacts.findViewById(R.id.ktv_live_viewer_list));
            assertFillsWithRows(contacts, contacts.findViewById(R.id.ktv_live_viewer_list));
            // a star room manager's 黑名单 sheet
            MainConfigManager.getInstance().setConfigValue(KtvUrlConfigKeys.chatRoomBlackListUrl, server.url("/black_list"));
            Bundle fans = new Bundle();
            fans.putLong("room_id", 77L);
            fans.putBoolean("is_room_manager", true);
            LocalServer.open(StarChatFansRankFragment.class, fans).getView().findViewById(R.id.ktv_douge_blacklist).performClick();
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            waitForRows(() -> sheet.findViewById(R.id.ktv_list_view));
            assertFillsWithRows(sheet, sheet.findViewById(R.id.ktv_list_view));
            // the PK match page's songs, and the splash shows of the last 7 days (as each show records them)
            View match = LocalServer.open(MatchMainFragment.class, new Bundle()).getView();
            waitForRows(() -> match.findViewById(R.id.ktv_match_song_recomand_list));
            assertFillsWithRows(LocalServer.find(((MatchMainFragment) FragmentLauncher.getCurrentFragment()).getChildFragmentManager(),
                    MatchDetailFragment.class).getView(), match.findViewById(R.id.ktv_match_song_recomand_list));
            SplashStats.recordShow(SplashData.fromJson(new JSONObject("{\"id\":1}")));
            SplashStats.recordShow(SplashData.fromJson(new JSONObject("{\"id\":2}")));
            View splash = LocalServer.open(SplashRecordFragment.class, new Bundle()).getView();
            waitForRows(() -> splash.findViewById(R.id.recyclerView));
            assertFillsWithRows(splash, splash.findViewById(R.id.recyclerView));
        } finally {
            server.after();
        }
    }
}
