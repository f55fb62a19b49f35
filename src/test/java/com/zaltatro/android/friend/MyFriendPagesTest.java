package com.zaltatro.android.friend;

import static com.zaltatro.ktv.framework.common.http.LocalServer.assertWholeIn;
import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.tap;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.userCenter.ktvapp.KtvAddFriendFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFansListFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFollowListDetailsFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFriendListFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvSearchFriendFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.userCenter.FriendInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The friends page as the "me" tab's follow count opens it; follows come from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyFriendPagesTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":42}}}")
            .answer("/v1/user_info", "{\"status\":1,\"userId\":42,\"followCount\":1}")
            .answer("/v1/fans_list", "{\"status\":1,\"total\":1,\"list\":[{\"userId\":12,\"nickName\":\"Bea\"}]}")
            .answer("/v1/follow_list", "{\"status\":1,\"totalCount\":1,\"version\":7,\"friendList\":[{\"userId\":11,"
                    + "\"nickName\":\"Ann\"}]}");

    /**
     * The second opening shows the list kept from the first (its version is stored) without a request.
     * Once a follow list is closed (its page quits its work looper), 粉丝 still asks for and lists the fans.
     */
    @Test
    public void followCountOpensFollowList() {
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView() != null);
        for (int open = 0; open < 2; open++) {
            Fragment before = FragmentLauncher.getCurrentFragment();
            find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_follow_layout).performClick();
            waitUntil(() -> FragmentLauncher.getCurrentFragment() != before
                    && FragmentLauncher.getCurrentFragment() instanceof KtvMyFriendFragment);
            FragmentManager tabs = FragmentLauncher.getCurrentFragment().getChildFragmentManager();
            waitUntil(() -> find(tabs, KtvFollowListDetailsFragment.class).getListView().getCount() == 3);
            Object row = find(tabs, KtvFollowListDetailsFragment.class).getListView().getItemAtPosition(1);
            assertEquals("Ann", ((FriendInfo) row).getNickName());
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/v1/follow_list")).count());

        Fragment before = FragmentLauncher.getCurrentFragment();
        find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_fans_layout).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() != before);
        FragmentManager tabs = FragmentLauncher.getCurrentFragment().getChildFragmentManager();
        waitUntil(() -> find(tabs, KtvFansListFragment.class).getListView().getCount() == 1);
        assertEquals("Bea", ((FriendItem) find(tabs, KtvFansListFragment.class).getListView().getItemAtPosition(0)).getNickName());
    }

    /**
     * 我的 → 添加好友 → 搜索 "Bo" (two users, 360x640): both rows lie whole in the list; a touch on Bo小号's 关注 sends the
     * follow and the row then shows 已关注 in its place; a touch on Bo's row opens Bo's home.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchRowsFitTheScreenAndAFollowedRowSaysSo() {
        server.answer("search_user", "{\"status\":1,\"data\":{\"has_more\":0,\"list\":[{\"userid\":21,\"flag\":2,\"nickname\":\"Bo\"},"
                + "{\"userid\":22,\"flag\":2,\"nickname\":\"Bo小号\"}]}}")
                .answer("friend_list", "{\"status\":1,\"friends\":[]}").answer("/v1/follow", "{\"status\":1}");
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_common_title_add_friend_img).isShown());
        tap(find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_common_title_add_friend_img));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvAddFriendFragment);
        tap(FragmentLauncher.getCurrentFragment().getView().findViewById(R.id.skin_search_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvSearchFriendFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        ((EditText) page.findViewById(R.id.search_edit)).setText("Bo");
        tap(page.findViewById(R.id.search_main_text));
        ListView list = page.findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 3 && !list.isLayoutRequested());
        assertWholeIn(list, list.getChildAt(0));
        assertWholeIn(list, list.getChildAt(1));
        list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(list.getChildAt(1).findViewById(R.id.linear_layout_follow));
        waitUntil(() -> list.getChildAt(1).findViewById(R.id.tv_followed).isShown());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("POST /v1/follow ") && r.contains("target_userid=22")));
        assertEquals("已关注", ((TextView) list.getChildAt(1).findViewById(R.id.tv_followed)).getText().toString());
        assertFalse(list.getChildAt(1).findViewById(R.id.linear_layout_follow).isShown());
        tap(list.getChildAt(0).findViewById(R.id.nick_name_text));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS); // a list clicks its row once the row's pressed state has shown
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        assertEquals(21L, FragmentLauncher.getCurrentFragment().getArguments().getLong("zone_player_id"));
    }

    /**
     * 我的 → 关注 (two follows, 360x640): a touch on Ann's 更多 asks 确定对ta取消关注？; 取消 sends nothing, 确定 sends the
     * unfollow for Ann and her row leaves the list, which the server then sends without her.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFollowsMoreAsksAndItsConfirmUnfollowsThatPerson() {
        server.answer("/v1/follow_list", "{\"status\":1,\"totalCount\":2,\"version\":8,\"friendList\":[{\"userId\":11,\"nickName\":\"Ann\"},"
                + "{\"userId\":13,\"nickName\":\"Cy\"}]}").answer("/v1/unfollow", "{\"status\":1}");
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_follow_layout).isShown());
        tap(find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_follow_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvMyFriendFragment
                && find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KtvFollowListDetailsFragment.class).getListView().getChildCount() == 4);
        ListView list = find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KtvFollowListDetailsFragment.class).getListView();
        assertEquals("Ann", ((FriendInfo) list.getItemAtPosition(1)).getNickName());
        server.answer("/v1/follow_list", "{\"status\":1,\"totalCount\":1,\"version\":9,\"friendList\":[{\"userId\":13,\"nickName\":\"Cy\"}]}");
        for (int button : new int[]{R.id.negativeBtn, R.id.positiveBtn}) {
            list.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            tap(list.getChildAt(1).findViewById(R.id.kg_userinfo_item_more));
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessagePopDialog && ShadowDialog.getLatestDialog().isShowing());
            MessagePopDialog ask = (MessagePopDialog) ShadowDialog.getLatestDialog();
            assertEquals("确定对ta取消关注？", ask.getmText().getText().toString());
            ask.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
            tap(ask.getLayout().findViewById(button));
            waitUntil(() -> !ask.isShowing());
        }
        waitUntil(() -> list.getCount() == 3 && "Cy".equals(((FriendInfo) list.getItemAtPosition(1)).getNickName()));
        // one unfollow, for Ann: 取消 sent none
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST /v1/unfollow ") && r.contains("target_userid=11")).count());
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST /v1/unfollow ")).count());
        // the page's worker stores the list after showing it; a store left running would land in the next test's app
        waitUntil(() -> AppPreferences.getInstance().getFollowVersion() == 9);
    }

    /**
     * 我的 → 关注 → 好友 (three friends, 360x640) → search: Ros finds Rosa; the box emptied by three backspaces lists all
     * three again, and Ott then finds Otto.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anEmptiedFriendSearchListsAllAndSearchesAgain() {
        server.answer("/v1/friend_list", "{\"status\":1,\"count\":3,\"totalCount\":3,\"list\":[{\"userId\":31,\"nickName\":\"Mira\"},"
                + "{\"userId\":32,\"nickName\":\"Otto\"},{\"userId\":33,\"nickName\":\"Rosa\"}]}");
        UserEnvironment.setUserId(42);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        View main = ((MainFragmentContainer) activity.getCurrentFragment()).getCurrentTabFragment().getView();
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.ktv_homepage_bottomBar)).getChildAt(0)).getChildAt(4));
        waitUntil(() -> find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_follow_layout).isShown());
        tap(find(fm, MainUserHomeFragment.class).getView().findViewById(R.id.ktv_zone_follow_layout));
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof KtvMyFriendFragment);
        View page = FragmentLauncher.getCurrentFragment().getView();
        waitUntil(() -> ((SwipeTabView) page.findViewById(R.id.tab_view)).getTabItemView(0).isShown());
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(((SwipeTabView) page.findViewById(R.id.tab_view)).getTabItemView(0)); // 好友
        KtvFriendListFragment friends = find(FragmentLauncher.getCurrentFragment().getChildFragmentManager(), KtvFriendListFragment.class);
        ListView list = friends.getView().findViewById(android.R.id.list);
        waitUntil(() -> LocalServer.texts(list, R.id.nick_name_text).equals("Mira;Otto;Rosa;"));
        page.getRootView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
        tap(list.findViewById(R.id.btn_search_singer));
        EditText box = friends.getView().findViewById(R.id.common_search_id);
        waitUntil(box::isShown);
        box.getText().append("Ros");
        waitUntil(() -> LocalServer.texts(list, R.id.nick_name_text).equals("Rosa;"));
        for (int i = 0; i < 3; i++) { // backspace
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        waitUntil(() -> box.getText().length() == 0 && LocalServer.texts(list, R.id.nick_name_text).equals("Mira;Otto;Rosa;"));
        box.getText().append("Ott");
        waitUntil(() -> LocalServer.texts(list, R.id.nick_name_text).equals("Otto;"));
    }
}
