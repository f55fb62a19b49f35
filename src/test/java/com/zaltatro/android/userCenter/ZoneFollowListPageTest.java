package com.zaltatro.android.userCenter;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user's follow and fans lists as the zone page's counts open them, pages from the server. */
@RunWith(RobolectricTestRunner.class)
public class ZoneFollowListPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/guest_info", "{\"status\":1,\"nickname\":\"Kim\",\"infoVisible\":1}")
            .answer("/other_follow_list", "{\"status\":1,\"total\":1,\"list\":[{\"userId\":11,\"nickName\":\"Ann\"}]}")
            .answer("/fans_list", null);

    @Test
    public void zoneCountsOpenTheFollowAndFansLists() {
        Robolectric.buildActivity(MediaActivity.class).setup();
        FragmentStartHelper.openZonePage(7L);
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof ZoneHomeAppFragment);
        ZoneHomeAppFragment zone = (ZoneHomeAppFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> "Kim".contentEquals(zone.getTitleBar().getTitleText().getText()));

        zone.getView().findViewById(R.id.ktv_zone_follow_layout).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof OherFollowListFragment);
        OherFollowListFragment follows = (OherFollowListFragment) FragmentLauncher.getCurrentFragment();
        waitUntil(() -> follows.getListView() != null && follows.getListView().getAdapter().getCount() == 2);
        assertEquals("Ann", ((FriendItem) follows.getListView().getItemAtPosition(0)).getNickName());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/other_follow_list") && r.contains("target_userid=7")));

        follows.finish();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() == zone);
        zone.getView().findViewById(R.id.ktv_zone_fans_layout).performClick();
        waitUntil(() -> FragmentLauncher.getCurrentFragment() instanceof OtherFansListFragment);
        waitUntil(() -> ((OtherFansListFragment) FragmentLauncher.getCurrentFragment()).refreshBar.isShown());
    }
}
