package com.zaltatro.ktv.android.common.widget;

import static com.zaltatro.ktv.framework.common.http.LocalServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Unfollowing from the search-friend page asks first: the confirm dialog shows the question with
 * both buttons; cancelling sends nothing, confirming sends the unfollow to the server (here on this
 * machine) and the button goes back to "follow".
 */
@RunWith(RobolectricTestRunner.class)
public class FollowButtonTest {

    @Rule
    public final LocalServer server = new LocalServer().answer("follow", "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":0}}")
            .answer("/user/login", "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":5}}}");

    @Test
    public void unfollowIsSentOnlyOnceConfirmed() throws Exception {
        UserEnvironment.setUserId(5L);
        UserEnvironment.setToken("t5");
        GlobalUser.setInSingModel(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowButton button = new FollowButton(activity);
        button.setFromType(FollowButton.FROM_TYPE_SEARCH_FRIEND);
        button.setUserId(4242L);
        button.setFollowStatus(FollowButton.R_HAS_FOLLOWED);

        Dialog dialog = confirmAfter(button);
        assertEquals("确定对TA取消关注吗？", ((TextView) dialog.findViewById(R.id.ktv_dialog_message_text)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ktv_dialog_cancel).getVisibility());
        dialog.findViewById(R.id.ktv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(follows().isEmpty());

        dialog = confirmAfter(button);
        dialog.findViewById(R.id.ktv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        waitUntil(() -> button.getFollowStatus() != FollowButton.R_HAS_FOLLOWED);
        assertEquals(FollowButton.R_NO_RELATION, button.getFollowStatus());
        assertEquals(1, follows().size());
        assertTrue(follows().get(0), follows().get(0).matches("\\w+ [^ ?]*unfollow[ ?].*"));
    }

    /** The follow requests sent (the app's own login request at start is answered too). */
    private java.util.List<String> follows() {
        return server.requests.stream().filter(r -> r.contains("follow")).collect(java.util.stream.Collectors.toList());
    }

    private static Dialog confirmAfter(FollowButton button) {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A new button given no relation reads 关注. */
    @Test
    public void aNewButtonGivenNoRelationShowsFollow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowButton button = new FollowButton(activity);
        button.setFollowStatus(FollowButton.R_NO_RELATION);
        assertEquals("关注", button.getText().toString());
    }
}
