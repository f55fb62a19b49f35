package com.zaltatro.ktv.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.R;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unfollowing from the search-friend page asks first: the confirm dialog shows the question with
 * both buttons; cancelling sends nothing, confirming sends the unfollow to the server (here on this
 * machine) and the button goes back to "follow".
 */
@RunWith(RobolectricTestRunner.class)
public class FollowButtonTest {

    private HttpServer server;

    @After
    public void tearDown() {
        HttpConfig.setServerBase(null);
        server.stop(0);
    }

    @Test
    public void unfollowIsSentOnlyOnceConfirmed() throws Exception {
        final List<String> follows = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("follow")) {
                follows.add(path);
            }
            byte[] body = (path.endsWith("follow") ? "{\"status\":1,\"error_code\":0,\"data\":{\"relation\":0}}"
                    : "{\"code\":0,\"data\":{\"playerBase\":{\"playerId\":77}}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HttpConfig.setServerBase("http://127.0.0.1:" + server.getAddress().getPort());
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
        assertTrue(follows.isEmpty());

        dialog = confirmAfter(button);
        dialog.findViewById(R.id.ktv_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        for (int i = 0; i < 1000 && button.getFollowStatus() == FollowButton.R_HAS_FOLLOWED; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(FollowButton.R_NO_RELATION, button.getFollowStatus());
        assertEquals(1, follows.size());
        assertTrue(follows.get(0), follows.get(0).endsWith("unfollow"));
    }

    private static Dialog confirmAfter(FollowButton button) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        for (int i = 0; i < 1000 && (ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
