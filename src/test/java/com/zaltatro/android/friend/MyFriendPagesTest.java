package com.zaltatro.android.friend;

import static com.zaltatro.ktv.framework.common.http.LocalServer.find;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.userCenter.ktvapp.KtvFansListFragment;
import com.zaltatro.android.userCenter.ktvapp.KtvFollowListDetailsFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendInfo;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.ktv.android.zone.activity.MainUserHomeFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
