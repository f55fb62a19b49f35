package com.zaltatro.ktv.android.common.widget;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A follow button tapped by a signed-in account: without a KTV player the player login goes to the
 * server (here on this machine) first; a refused login sends no follow, an accepted one keeps the
 * player and the follow is sent, turning the button to "已关注"; a second tap unfollows, and a
 * refused follow leaves the button as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoStateFollowButtonTest {

    // Only the player login gets the login answer: a refused one ("token expired") given to the
    // start's background requests would log the player out again.
    @Rule
    public final LocalServer server = new LocalServer().answer("/user/login", "{\"code\":1,\"msg\":\"token expired\"}")
            .answer("follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":1,\"follow_flag\":1}}");

    @Test
    public void tapLogsThePlayerInThenFollowsAndUnfollows() {
        List<String> requests = server.requests;
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.resetPlayerInfo();
        GlobalUser.setInSingModel(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoStateFollowButton button = new TwoStateFollowButton(activity);
        button.setUserId(4242L);
        button.setFollowStatus(TwoStateFollowButton.R_NO_RELATION);

        button.performClick();
        // The refused login is handled once the login page is opened for the expired account.
        waitUntil(() -> requests.size() == 1 && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(0L, GlobalUser.getPlayerId());
        assertEquals(TwoStateFollowButton.R_NO_RELATION, button.getFollowStatus());

        server.answer("/user/login", "{\"code\":0,\"msg\":\"\",\"data\":{\"playerBase\":{\"playerId\":77,\"nickname\":\"k\"}}}");
        button.performClick();
        waitUntil(() -> button.getFollowStatus() == TwoStateFollowButton.R_HAS_FOLLOWED);
        assertEquals(77L, GlobalUser.getPlayerId());
        assertEquals("已关注", button.getText().toString());
        assertEquals(3, requests.size());
        assertTrue(requests.get(2), requests.get(2).contains(" /v1/follow") && requests.get(2).contains("target_userid=4242"));

        waitUntil(button::isClickable);
        button.performClick();
        waitUntil(() -> button.getFollowStatus() == TwoStateFollowButton.R_NO_RELATION);
        assertTrue(requests.get(3), requests.get(3).contains("unfollow"));

        server.answer("follow", "{\"status\":0,\"error_code\":31703}");
        waitUntil(button::isClickable);
        button.performClick();
        waitUntil(() -> requests.size() == 5 && button.isClickable());
        assertEquals(TwoStateFollowButton.R_NO_RELATION, button.getFollowStatus());
        assertEquals("关注", button.getText().toString());
    }
}
