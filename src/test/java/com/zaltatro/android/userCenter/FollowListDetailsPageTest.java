package com.zaltatro.android.userCenter;

import static com.zaltatro.ktv.framework.common.http.LocalServer.open;
import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendInfo;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second-version follow list (no first-commit opener): the server's follows are listed. */
@RunWith(RobolectricTestRunner.class)
public class FollowListDetailsPageTest {

    @Rule
    public final LocalServer server = new LocalServer()
            .answer("/v1/friend_list", "{\"status\":1,\"total\":1,\"list\":[{\"userId\":11,\"nickName\":\"Ann\"}]}");

    @Test
    public void followsFromTheServerAreListed() {
        UserEnvironment.setUserId(42);
        UserEnvironment.setToken("t");
        Bundle args = new Bundle();
        args.putInt("load_type", 0);
        FollowListDetailsFragment page = open(FollowListDetailsFragment.class, args);
        ListView list = (ListView) page.getView().findViewById(android.R.id.list);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Ann", ((FriendInfo) list.getItemAtPosition(1)).getNickName());
    }
}
